/*
 * Renames ImageUtil's URL resolving and bitmap mixing for its callers; both calls only delegate.
 */
package unnamed;

import android.graphics.Bitmap;

/** ImageUtil under the names its callers use. */
public class BitmapHelper extends ImageUtil {

    public static String resolveUrl(String url) {
        return getFullUrl(url);
    }

    public static Bitmap merge(Bitmap foreground, Bitmap background, int left, int top, int right, int bottom) {
        return mix(foreground, background, left, top, right, bottom);
    }
}
