/*
 * Reads a whole asset into memory and decodes it as text; any I/O failure, a missing asset
 * included, is logged and gives null.
 */
package unnamed;

import com.daltanor.lib.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads a text file from the app's assets; null when it is missing. */
public final class AssetUtils {

    private AssetUtils() {
    }

    public static String readText(String name, String charset) {
        try (InputStream in = Utils.getApp().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies chunks until read reports the end with -1, so an empty asset gives an empty
            // string.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException, so it also ends in null.
            return out.toString(charset);
        } catch (IOException e) {
            Logger.exception(e);
            return null;
        }
    }
}
