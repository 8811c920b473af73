package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** Bitmap decoding, scaling, encoding, and drawing one bitmap onto another. */
public class BitmapUtil {

    protected BitmapUtil() {
    }

    public static Bitmap decodeBytes(byte[] bytes) {
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap decodeFile(File file) {
        return file == null ? null : BitmapFactory.decodeFile(file.getPath());
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The encoded bytes, or null for a null bitmap. */
    public static byte[] compress(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }

    /**
     * A copy of the background with the foreground drawn on it: at {@code left} from the left edge
     * (or {@code right} from the right edge when left is 0) and at {@code top} from the top (or
     * {@code bottom} from the bottom when top is 0).
     */
    public static Bitmap mix(Bitmap foreground, Bitmap background, int left, int top, int right, int bottom) {
        Bitmap out = background.copy(Bitmap.Config.ARGB_8888, true);
        float x = left != 0 ? left : out.getWidth() - foreground.getWidth() - right;
        float y = top != 0 ? top : out.getHeight() - foreground.getHeight() - bottom;
        new Canvas(out).drawBitmap(foreground, x, y, null);
        return out;
    }
}
