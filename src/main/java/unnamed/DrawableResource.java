/*
 * Holds a non-null drawable and gives each caller its own copy when the drawable has a constant
 * state, or the shared drawable when it has none. initialize prepares pixels for drawing ahead of
 * time: the bitmap of a BitmapDrawable or the first frame of a GifDrawable. Other drawables are
 * left as they are.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public abstract class DrawableResource implements Recyclable, InitializableResource {

    public final Drawable drawable;

    public DrawableResource(Drawable drawable) {
        this.drawable = Checks.checkNotNull(drawable);
    }

    @Override
    public final Drawable get() {
        Drawable.ConstantState constantState = this.drawable.getConstantState();
        return constantState == null ? this.drawable : constantState.newDrawable();
    }

    @Override
    public void initialize() {
        Drawable drawable = this.drawable;
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        } else {
            if (drawable instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) drawable;
                gifDrawable.getFirstFrame().prepareToDraw();
            }
        }
    }
}
