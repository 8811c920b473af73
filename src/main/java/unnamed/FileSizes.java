/*
 * Returns a file's size in bytes from Os.stat, or 0 when the file is absent or stat fails; a
 * failure is also logged.
 */
package unnamed;

import android.system.Os;

import java.io.File;

/**
 * 文件大小工具方法
 */
public abstract class FileSizes {

    public static long fileSize(String path) {
        try {
            if (new File(path).exists()) {
                return Os.stat(path).st_size;
            }
            return 0L;
        } catch (Exception e) {
            Log2.logException(e);
            return 0L;
        }
    }
}
