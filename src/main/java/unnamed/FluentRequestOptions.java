/*
 * A RequestOptions subclass whose overrides each call the base method and cast the result to
 * FluentRequestOptions, so chained calls keep this type without further casts. No override adds
 * behavior: every setting is stored and applied by the base class. Each cast succeeds only when
 * the base method returns this instance or an object of this runtime class; if one returned a
 * plain RequestOptions, the chained call would throw ClassCastException.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class FluentRequestOptions extends RequestOptions
        implements Cloneable {
    @Override
    public FluentRequestOptions autoClone() {
        // Any copy the base class makes must also be a FluentRequestOptions, or the cast fails.
        return (FluentRequestOptions) super.autoClone();
    }
    @Override
    public FluentRequestOptions lock() {
        // Returns the base result unchanged apart from the cast.
        return (FluentRequestOptions) super.lock();
    }
    @Override
    public FluentRequestOptions centerCrop() {
        return (FluentRequestOptions) super.centerCrop();
    }
    @Override
    public FluentRequestOptions fitCenter() {
        return (FluentRequestOptions) super.fitCenter();
    }
    @Override
    public FluentRequestOptions clone() {
        // The class implements Cloneable so super.clone can copy it; a field-by-field copy keeps
        // the runtime class, which the cast needs.
        return (FluentRequestOptions) super.clone();
    }
    @Override
    public FluentRequestOptions setResourceClass(Class resourceClass) {
        // The raw Class parameter matches the base signature; no type checking is added.
        return (FluentRequestOptions) super.setResourceClass(resourceClass);
    }
    @Override
    public FluentRequestOptions setDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (FluentRequestOptions) super.setDiskCacheStrategy(diskCacheStrategy);
    }
    @Override
    public FluentRequestOptions dontAnimate() {
        return (FluentRequestOptions) super.dontAnimate();
    }
    @Override
    public FluentRequestOptions setTransformation(TransformationSpec transformation) {
        return (FluentRequestOptions) super.setTransformation(transformation);
    }
    @Override
    public FluentRequestOptions setPlaceholderResId(int resourceId) {
        return (FluentRequestOptions) super.setPlaceholderResId(resourceId);
    }
    @Override
    public FluentRequestOptions setPlaceholderDrawable(Drawable drawable) {
        return (FluentRequestOptions) super.setPlaceholderDrawable(drawable);
    }
    @Override
    public FluentRequestOptions setDownsampleStrategy(DownsampleStrategy strategy) {
        return (FluentRequestOptions) super.setDownsampleStrategy(strategy);
    }
    @Override
    public FluentRequestOptions dontTransform() {
        return (FluentRequestOptions) super.dontTransform();
    }
    @Override
    public FluentRequestOptions setUseCache(boolean useCache) {
        return (FluentRequestOptions) super.setUseCache(useCache);
    }
    @Override
    public FluentRequestOptions disallowHardwareConfig() {
        return (FluentRequestOptions) super.disallowHardwareConfig();
    }
    @Override
    public FluentRequestOptions skipMemoryCache() {
        return (FluentRequestOptions) super.skipMemoryCache();
    }
    @Override
    public FluentRequestOptions onlyRetrieveFromCache() {
        return (FluentRequestOptions) super.onlyRetrieveFromCache();
    }
    @Override
    public FluentRequestOptions override(int width, int height) {
        // Width and height are passed to the base class as given, with no range checks here.
        return (FluentRequestOptions) super.override(width, height);
    }
    @Override
    public FluentRequestOptions setErrorResId(int resourceId) {
        return (FluentRequestOptions) super.setErrorResId(resourceId);
    }
    @Override
    public FluentRequestOptions setErrorDrawable(Drawable drawable) {
        return (FluentRequestOptions) super.setErrorDrawable(drawable);
    }
    @Override
    public FluentRequestOptions setPriority(Priority priority) {
        return (FluentRequestOptions) super.setPriority(priority);
    }
    @Override
    public FluentRequestOptions set(
            Option option, Object value) {
        // Option and value are untyped, so a value of the wrong type for its option is not caught
        // here.
        return (FluentRequestOptions) super.set(option, value);
    }
    @Override
    public FluentRequestOptions setTransform(Transformation transformation) {
        return (FluentRequestOptions) super.setTransform(transformation);
    }
    @Override
    public FluentRequestOptions sizeMultiplier(float sizeMultiplier) {
        // The multiplier goes to the base class unvalidated.
        return (FluentRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }
    @Override
    public FluentRequestOptions setIsMemoryCacheable(boolean memoryCacheable) {
        return (FluentRequestOptions) super.setIsMemoryCacheable(memoryCacheable);
    }
    @Override
    public FluentRequestOptions setTheme(Resources.Theme theme) {
        return (FluentRequestOptions) super.setTheme(theme);
    }
    @Override
    public FluentRequestOptions setTransitionOptions(TransitionOptions transition) {
        return (FluentRequestOptions) super.setTransitionOptions(transition);
    }
    @Override
    public FluentRequestOptions setIsTransitionEnabled(boolean isTransitionEnabled) {
        return (FluentRequestOptions) super.setIsTransitionEnabled(isTransitionEnabled);
    }
    @Override
    public FluentRequestOptions apply(BaseRequestOptions options) {
        // Merges the given options through the base class; the result is cast like every other
        // setter's.
        return (FluentRequestOptions) super.apply(options);
    }
}
