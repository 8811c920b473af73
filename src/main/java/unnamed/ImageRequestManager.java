/*
 * A request manager whose methods return ImageRequestBuilder instead of the base builder type, and
 * which converts incoming options to ImageRequestOptions. Builders are created in as; the other as
 * and load overrides call the base method and cast its result.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;

import java.io.File;

public class ImageRequestManager extends RequestManagerBase {

    @Override
    public void applyRequestOptions(RequestOptionsBase requestOptions) {
        // Options that are already ImageRequestOptions pass straight through. Any other options
        // are copied into a new ImageRequestOptions via apply, so the base class always receives
        // that type.
        if (requestOptions instanceof ImageRequestOptions) {
            super.applyRequestOptions(requestOptions);
        } else {
            super.applyRequestOptions(new ImageRequestOptions().apply(requestOptions));
        }
    }

    public ImageRequestManager(Glide glide, LifecycleSource lifecycle, RequestTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public ImageRequestBuilder as(Class Class) {
        return new ImageRequestBuilder(glide, this, Class, context);
    }

    @Override
    public ImageRequestBuilder asBitmap() {
        // The cast throws ClassCastException if the base method returns a builder that is not an
        // ImageRequestBuilder.
        return (ImageRequestBuilder) super.asBitmap();
    }

    @Override
    public ImageRequestBuilder asDrawable() {
        return (ImageRequestBuilder) super.asDrawable();
    }

    @Override
    public ImageRequestBuilder asGif() {
        return (ImageRequestBuilder) super.asGif();
    }

    @Override
    public ImageRequestBuilder load(Drawable drawable) {
        return (ImageRequestBuilder) super.load(drawable);
    }

    @Override
    public ImageRequestBuilder load(Uri uri) {
        return (ImageRequestBuilder) super.load(uri);
    }

    /**
     * This is not an override; together with loadResource it sends File and Integer arguments to
     * the matching base load overloads under distinct names.
     */
    public ImageRequestBuilder loadFile(File file) {
        return (ImageRequestBuilder) super.load(file);
    }

    public ImageRequestBuilder loadResource(Integer num) {
        return (ImageRequestBuilder) super.load(num);
    }

    @Override
    public ImageRequestBuilder load(Object obj) {
        return (ImageRequestBuilder) super.load(obj);
    }

    @Override
    public ImageRequestBuilder load(String str) {
        return (ImageRequestBuilder) super.load(str);
    }

}
