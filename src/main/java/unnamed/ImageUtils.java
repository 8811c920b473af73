package unnamed;

import android.graphics.Bitmap;

import com.daltanor.lib.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves a bitmap to a file in the app's pictures folder, and decodes bytes. */
public class ImageUtils extends BitmapUtil {

    public static Bitmap decodeBitmap(byte[] bytes) {
        return decodeBytes(bytes);
    }

    /** The saved file, or null when it could not be written. */
    public static File saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format) {
        File dir = Utils.getApp().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = Utils.getApp().getFilesDir();
        }
        String extension = format == Bitmap.CompressFormat.PNG ? "png" : format == Bitmap.CompressFormat.JPEG ? "jpg" : "webp";
        File file = new File(dir, System.currentTimeMillis() + "." + extension);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
            return file;
        } catch (IOException e) {
            Logger.exception(e);
            return null;
        }
    }
}
