/*
 * Wraps java.nio Files for whole-file text reads and writes, catching IOException so callers check
 * for null or false instead.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reads and writes a small text file (UTF-8); failures are logged and give null / false. */
public final class FileIO {

    private FileIO() {
    }

    public static String readText(String path) {
        try {
            // Loads the whole file into memory at once; a missing or unreadable file throws
            // IOException and ends in the catch.
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.exception(e);
            return null;
        }
    }

    public static boolean writeText(String path, String text) {
        try {
            File file = new File(path);
            // A bare file name has no parent, so no folder is made. Otherwise missing folders are
            // created first, and a failure there surfaces as the write's IOException.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            Logger.exception(e);
            return false;
        }
    }
}
