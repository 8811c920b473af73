/*
 * A Glide request listener bound to one ImageView and URL. It passes a finished load to an
 * overridable callback on the main thread and logs failures.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** A request listener for one image view and URL; onResourceReady runs on the main thread. */
public class ImageLoadListener<T> implements RequestListener<T> {

    private final ImageView view;
    private final String url;

    public ImageLoadListener(ImageView view, String url) {
        this.view = view;
        this.url = url;
    }

    /**
     * Does nothing by default; subclasses override it. It runs later on the main looper, after
     * Glide's own callback has already returned.
     */
    public void onResourceReady(ImageView view, String url, T resource) {
    }

    @Override
    public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
        new Handler(Looper.getMainLooper()).post(() -> onResourceReady(view, url, resource));
        // Returning false lets Glide still hand the resource to its target, so this listener only
        // observes.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<T> target, boolean isFirstResource) {
        Logger.warn("load {} failed: {}", url, e);
        // False here too, so the target still gets its own failure handling.
        return false;
    }
}
