/*
 * Keeps one process-wide disk file cache for images and copies local files into it keyed by URL.
 * cacheToDisc checks the file on the calling thread, then writes it from a thread pool. The
 * factory and the cache it builds are each created once, on first use, behind double-checked
 * locks, and stored in static fields that setDiskCache can also replace.
 */
package unnamed;

import com.daltanor.common.tools.AppTools;

import java.io.File;

public final class ImageDiskCache {

    public static FileCache.Factory factory;
    public static FileCache diskCache;

    private ImageDiskCache() {

    }

    public static FileCache getDiskCache() {
        return diskCache;
    }

    public static void setDiskCache(FileCache diskCache) {
        ImageDiskCache.diskCache = diskCache;
    }

    public static void cacheToDisc(String url, File file) {
        LogHelper.debug("cacheToDisc url:{} file:{}", url, file);
        // Only existence is checked here; the copy itself runs later on the pool and reports
        // success through the writer's return value.
        if (FileHelper.exists(file)) {
            AppTools.getExecutors().getThreadPoolExecutor().execute(() -> {
                FileCache.Writer cacheWriter = (outputStream -> {
                    boolean success = FileHelper.copy(file, outputStream);
                    LogHelper.debug("cacheToDisc {} src:{}", success, file);
                    LogHelper.debug("cacheToDisc {} des:{}", success, outputStream);
                    return success;
                });
                // Entries are keyed by CacheKeyFactory.fromUrl(url), so lookups must derive the
                // key the same way.
                buildDiskCache().put(getCacheKey(url), cacheWriter);
            });
        } else {
            LogHelper.debug("cacheToDisc no exist file:{} url:{}", file, url);
        }
    }

    public static CacheKey getCacheKey(String url) {
        return CacheKeyFactory.fromUrl(url);
    }

    public static FileCache buildDiskCache() {
        return getDiskCacheFactory().build();
    }

    public static FileCache.Factory getDiskCacheFactory() {
        LogHelper.debug("getDiskCacheFactory :{}",factory);
        FileCache.Factory f = factory;
        if (f == null) {
            synchronized (ImageDiskCache.class) {
                f = factory;
                if (f == null) {
                    // The base directory is looked up per app brand through a supplier, and
                    // 268435456 bytes is 256 × 1024 × 1024, the size handed to the factory.
                    f = new DirectoryFileCacheFactory(() -> FileHelper.getCacheDirectory(AppTools.getAppBrand()), 268435456L) {
                        @Override
                        public FileCache build() {
                            LogHelper.debug("build DiskCache :{}",getDiskCache());
                            // Returns the stored cache once one exists, whether it was made here
                            // or set through setDiskCache; this lock differs from the one guarding
                            // the factory.
                            if (getDiskCache() == null) {
                                synchronized (DirectoryFileCacheFactory.class) {
                                    if (getDiskCache() == null) {
                                        setDiskCache(super.build());
                                        LogHelper.debug("sDiskCache init:{}",getDiskCache());
                                    }
                                }
                            }
                            return getDiskCache();
                        }
                    };
                    factory = f;
                }
            }
        }
        return f;
    }
}
