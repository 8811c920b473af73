/*
 * Thin wrappers over BitmapUtil's encode, decode and scale, plus a whole-file byte read.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** BitmapUtil under the names its callers use, plus reading a file's bytes. */
public class BitmapCodec extends BitmapUtil {

    public static byte[] toBytes(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        return compress(bitmap, format, quality);
    }

    public static Bitmap decodeScaled(byte[] bytes, int width, int height) {
        // Null or undecodable bytes give a null bitmap, and scale passes that null through.
        return scale(decodeBytes(bytes), width, height);
    }

    public static byte[] readBytes(File file) {
        try {
            // Loads the entire file into memory; an I/O failure is logged and gives null.
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            Logger.exception(e);
            return null;
        }
    }
}
