/*
 * Loads an image URL into an ImageView with Glide and keeps the URL the view should show in a view
 * tag. Null or blank input clears the tag, cancels any request for the view and shows a
 * placeholder. A repeat call for the URL already shown does nothing. Any other URL starts a new
 * request, and its callbacks touch the view only while the tag still holds that URL.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public abstract class ImageLoader2 {
    public static final void loadImage(ImageView imageView, String str) {
        int width;
        int height;
        // Short-circuiting means StringUtilsK.isBlank never receives null.
        if (str == null || StringUtilsK.isBlank(str)) {
            imageView.setTag(R.id.ResId_0x7f1125b4, null);
            Glide.with(imageView).clear(imageView);
            imageView.setImageResource(R.mipmap.DrawableId_0x7f1401a4);
        } else if (KotlinIntrinsics.areEqual(imageView.getTag(R.id.ResId_0x7f1125b4), str) && imageView.getDrawable() != null) {
            // The view already shows this image.
        } else {
            imageView.setTag(R.id.ResId_0x7f1125b4, str);
            // Cancels the view's previous request so its result cannot land after this one.
            Glide.with(imageView).clear(imageView);
            // Only fixed layout sizes are used as the decode size. MATCH_PARENT and WRAP_CONTENT
            // are negative and missing params give 0, so the override below is skipped for them.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (layoutParams != null) {
                width = layoutParams.width;
            } else {
                width = 0;
            }
            ViewGroup.LayoutParams layoutParams2 = imageView.getLayoutParams();
            if (layoutParams2 != null) {
                height = layoutParams2.height;
            } else {
                height = 0;
            }
            RequestBuilderBase<Drawable> transformed = ((ImageRequestBuilder) Glide.with(imageView).load(str).i()).transform(new of5(16));
            ImageRequestBuilder<Drawable> request = (ImageRequestBuilder) transformed;
            if (width > 0 && height > 0) {
                RequestBuilderBase<Drawable> resized = request.override(width, height);
                request = (ImageRequestBuilder) resized;
            }
            request.into(new ImageTarget(imageView) {
                public void onDrawableReady(Drawable drawable, Matcher matcher) {
                    // Ignore results for a URL the view no longer shows.
                    if (KotlinIntrinsics.areEqual(imageView.getTag(R.id.ResId_0x7f1125b4), str)) {
                        ((ImageView) view).setImageDrawable(drawable);
                    }
                }

                @Override
                public void onResourceReady(Object obj, Matcher matcher) {
                    onDrawableReady((Drawable) obj, matcher);
                }

                @Override
                public void onLoadFailed(Drawable drawable) {
                    if (KotlinIntrinsics.areEqual(imageView.getTag(R.id.ResId_0x7f1125b4), str)) {
                        // Clearing the tag makes the next call with this URL retry instead of
                        // counting as already shown.
                        imageView.setTag(R.id.ResId_0x7f1125b4, null);
                        ((ImageView) view).setImageResource(R.mipmap.DrawableId_0x7f1401a4);
                    }
                }

                @Override
                public void onResourceCleared(Drawable drawable) {
                }
            });
        }
    }
}
