/*
 * Maps both of Glide's callback styles, a CustomTarget that receives the resource and a
 * RequestListener that observes the request, onto one pair of methods, onLoadingComplete and
 * onLoadingFailed, which by default only log. Because both listener methods return false, one
 * instance used as both listener and target of a load gets each outcome twice.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * A Glide load's outcome as onLoadingComplete / onLoadingFailed, usable as the target of into(...)
 * or as a request listener.
 */
public class ImageLoadingListenerBase<T> extends CustomTarget<T> implements RequestListener<T> {

    public void onLoadingComplete(T resource) {
        Logger.debug("onLoadingComplete:{}", resource);
    }

    public void onLoadingFailed(Exception error) {
        Logger.warn("onLoadingFailed:{}", error);
    }

    @Override
    public void onResourceReady(T resource, Transition<? super T> transition) {
        onLoadingComplete(resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // The target callback gets no cause, only a drawable, so a new GlideException with a fixed
        // message is passed instead.
        onLoadingFailed(new GlideException("Failed to load resource"));
    }

    /**
     * No resource is held here, so there is nothing to release when Glide clears the target.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<T> target, boolean isFirstResource) {
        onLoadingFailed(e);
        // False leaves the target's own failure callback to run as well.
        return false;
    }

    @Override
    public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
        onLoadingComplete(resource);
        return false;
    }
}
