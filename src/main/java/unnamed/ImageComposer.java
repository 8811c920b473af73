package unnamed;

import android.graphics.Bitmap;

/** BitmapUtil.mix under the name its callers use. */
public class ImageComposer extends BitmapUtil {

    public static Bitmap combine(Bitmap foreground, Bitmap background, int left, int top, int right, int bottom) {
        return mix(foreground, background, left, top, right, bottom);
    }
}
