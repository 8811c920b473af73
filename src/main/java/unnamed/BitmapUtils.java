package unnamed;

import android.graphics.Bitmap;

/** Same as BitmapUtil (its callers use this name). */
public class BitmapUtils extends BitmapUtil {

    public static Bitmap decode(byte[] bytes) {
        return decodeBytes(bytes);
    }
}
