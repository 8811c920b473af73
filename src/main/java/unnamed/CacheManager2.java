package unnamed;

import java.io.File;

/**
 * Disk cache of downloaded files (DownloadManager2): one file per key in one directory. Past the
 * size or count limit the oldest files are removed.
 */
public class CacheManager2 {
    private final File directory;
    private final long maxSize;
    private final int maxCount;

    private CacheManager2(File directory, long maxSize, int maxCount) {
        this.directory = directory;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
    }

    public static CacheManager2 open(File directory, long maxSize, int maxCount) {
        directory.mkdirs();
        return new CacheManager2(directory, maxSize, maxCount);
    }

    public String getDirectory() {
        return directory.getAbsolutePath();
    }

    /** The cached file's path, or null when the key has none. */
    public String getPath(String key) {
        File file = new File(directory, key);
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    /** Drops the oldest files while the cache is over its limits. */
    public synchronized void trim() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        java.util.Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        for (int i = 0; i < files.length && (size > maxSize || files.length - i > maxCount); i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }
}
