/*
 * Contract for an object whose Drawable can be read and replaced; setDrawable also returns a
 * Drawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface DrawableHolder {
    Drawable getDrawable();

    Drawable setDrawable(Drawable drawable);
}
