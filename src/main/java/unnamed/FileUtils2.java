/*
 * Thin java.io.File wrappers that report outcomes as booleans or empty lists instead of throwing;
 * MD5 is handed to FileUtils.md5.
 */
package unnamed;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** File and folder helpers by path: existence, listing, deleting, creating, MD5. */
public final class FileUtils2 {

    private FileUtils2() {
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean isDirExists(String path) {
        return path != null && new File(path).isDirectory();
    }

    public static List<File> listFiles(String dir) {
        File[] files = new File(dir).listFiles();
        // listFiles gives null when dir is not a folder or cannot be read, and that becomes an
        // empty, immutable list.
        return files == null ? Collections.emptyList() : Arrays.asList(files);
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }

    /**
     * Deletes depth-first because File.delete fails on a non-empty folder. Failures on children
     * are ignored, so the result only says whether the folder itself was removed.
     */
    public static boolean deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file);
                } else {
                    file.delete();
                }
            }
        }
        return dir.delete();
    }

    public static boolean deleteRecursively(String path) {
        File file = new File(path);
        // A path that does not exist is neither a folder nor deletable, so this gives false.
        return file.isDirectory() ? deleteDir(file) : file.delete();
    }

    public static boolean ensureDir(File dir) {
        // True if the folder already exists or was created together with any missing parents.
        // False when the path is an existing plain file.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean ensureDirectory(File dir) {
        return ensureDir(dir);
    }

    public static String getFileMd5(File file) {
        return FileUtils.md5(file);
    }
}
