/*
 * Declares four ways to load a Uri into an ImageView, at full size or as a thumbnail, with or
 * without an error resource and a placeholder Drawable. Static helpers return a Glide
 * RequestManager scoped to a Context, an Activity or a Fragment, so requests follow that owner's
 * lifecycle.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public interface ImageLoader {
    void loadImage(Context ctx, ImageView targetView, Uri uri);

    void loadImageWithPlaceholder(Context ctx, int errorResId, Drawable placeholder, ImageView targetView, Uri uri);

    void loadThumbnail(Context ctx, ImageView targetView, Uri uri);

    void loadThumbnailWithPlaceholder(Context ctx, int errorResId, Drawable placeholder, ImageView targetView, Uri uri);

    static RequestManager with(Context ctx) {
        return Glide.with(ctx);
    }

    static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }

    static RequestManager withActivity(android.app.Activity activity) {
        return Glide.with(activity);
    }

    /**
     * Does the same as with(Fragment): both delegate to Glide.with on the fragment.
     */
    static RequestManager withFragment(Fragment fragment) {
        return Glide.with(fragment);
    }
}
