package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

public abstract class BitmapOptionsCompat {

    /**
     * Writes inPreferredColorSpace directly. ColorSpace exists only from API 26, so callers must check the
     * level first.
     */
    public static void setColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }
}
