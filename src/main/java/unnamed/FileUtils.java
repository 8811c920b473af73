package unnamed;

import android.net.Uri;

import com.daltanor.lib.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.MessageDigest;

/** Files: existence, MD5, content URIs to files, and downloading a URL into a file. */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** MD5 of the file's bytes as upper-case hex, or "" when it cannot be read. */
    public static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            return Md5Util.byteArrayToHexString(digest.digest());
        } catch (Exception e) {
            Logger.exception(e);
            return "";
        }
    }

    public static Uri getUri(File file) {
        return Uri.fromFile(file);
    }

    /** The file behind a URI; a content URI is copied into the cache folder first. */
    public static File getFile(Uri uri) {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return new File(uri.getPath());
        }
        String name = uri.getLastPathSegment() == null ? "file" : new File(uri.getLastPathSegment()).getName();
        File file = new File(Utils.getApp().getCacheDir(), System.currentTimeMillis() + "_" + name);
        try (InputStream in = Utils.getApp().getContentResolver().openInputStream(uri)) {
            copy(in, file);
        } catch (IOException e) {
            Logger.exception(e);
        }
        return file;
    }

    public static File uriToFile(Uri uri) {
        return getFile(uri);
    }

    /** Downloads the URL into the file in the background. */
    public static void download(String url, File file) {
        if (url == null || file == null) {
            return;
        }
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                copy(in, file);
            } catch (IOException e) {
                Logger.exception(e);
            }
        }, "download").start();
    }

    private static void copy(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
