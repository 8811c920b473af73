/*
 * Contract for a bitmap-backed region with a height, a width, a settable Rect region, and
 * tryReuse, which takes a width and a Bitmap and returns a boolean.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

public interface RegionBitmap {
    int getHeight();

    int getWidth();

    boolean tryReuse(int w, Bitmap bitmap);

    void setRegion(Rect rect);
}
