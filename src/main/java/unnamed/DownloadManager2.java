/*
 * Singleton that starts downloads keyed by a tag, lets repeated requests for the same tag join the
 * running task, and finds finished files in a disk cache under the app cache folder. enqueue fills
 * the missing request fields (client, token, region, tag), then either adds listeners to the task
 * already in tasks or creates a DownloadTask and runs it on the executor. The cache, executor and
 * HTTP client are created on first use unless set beforehand. Tasks stay in the map until
 * removeTask is called with their tag.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.daltanor.lib.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

public final class DownloadManager2 {
    /**
     * 64 MiB (64 × 1024 × 1024); it is passed together with cacheCount when the disk cache is
     * opened.
     */
    public final long cacheSize = 67108864L;
    public final int cacheCount = 256;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Computed when the singleton is built, so the app returned by Utils.getApp() must already be
     * available at that point.
     */
    public final String cacheDirPath = new File(Utils.getApp().getCacheDir(), "download-files").getAbsolutePath();
    public Executor executor;
    public CacheManager2 cacheDiskUtils;
    public final Map<String, DownloadTask> tasks = new HashMap<>();
    public OkHttpClient httpClient;

    public static DownloadManager2 instance;

    private DownloadManager2() {
        FileUtils2.ensureDirectory(new File(cacheDirPath));
    }

    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }
        return instance;
    }

    public final String hashKey(String key) {
        return HashUtils.hash(key);
    }

    public String download(RequestConfig2 config, DownloadListener downloadListener) {
        return enqueue(config, downloadListener, null, true);
    }

    public String download(RequestConfig2 config,
                           DownloadListener downloadListener, ProgressListener progressListener) {
        return enqueue(config, downloadListener, progressListener, true);
    }

    public String enqueue(
            RequestConfig2 config,
            DownloadListener downloadListener,
            ProgressListener progressListener,
            boolean shouldUseCache
    ) {
        // A missing config or an empty key is logged and answered with an empty string instead of
        // a tag.
        if (config == null || StringUtils2.isEmpty(config.getKey())) {
            Logger.error("error request:{}", config);
            return "";
        }

        if (config.getClient() == null) {
            config.setClient(getHttpClient());
        }
        String region = "";
        if (StringUtils2.isEmpty(config.getToken())) {
            config.setToken(HashUtils.hash(config.getKey()));
        }
        // Without a region, the cache directory becomes the region and the tag is the hash of the
        // key alone. With a region, the region is appended before hashing and the cache is
        // skipped, e.g. key k and region r give the tag hash("kr").
        if (StringUtils2.isEmpty(config.getRegion())) {
            config.setRegion(getCacheDiskUtils().getDirectory());
        } else {
            region = "" + config.getRegion();
            shouldUseCache = false;
        }
        // A secret already set on the config is kept as the tag.
        if (StringUtils2.isEmpty(config.getSecret())) {
            config.setSecret(hashKey(config.getKey() + region));
        }
        // a running task with the same tag only gets the new listeners
        DownloadTask task = tasks.get(config.getSecret());
        if (task == null) {
            Logger.info("url:{} tag:{} client:{}", config.getKey(), config.getSecret(), getHttpClient());
            task = new DownloadTask(config, mainHandler, this,
                    shouldUseCache ? getCacheDiskUtils() : null
            );
            task.addListener(downloadListener);
            task.addProgressListener(progressListener);
            // Registered before execution starts, so later enqueue calls with this tag find the
            // task and join it.
            tasks.put(config.getSecret(), task);
            getExecutor().execute(task::runDownload);
        } else {
            Logger.info("has task add listener {} {}", downloadListener, progressListener);
            task.addListener(downloadListener);
            task.addProgressListener(progressListener);
        }
        return config.getSecret();
    }

    /**
     * Once the cache is opened here, later setCacheDiskUtils calls have no effect.
     */
    public final CacheManager2 getCacheDiskUtils() {
        Logger.info("getCacheDiskUtils:{}", cacheDiskUtils);
        if (cacheDiskUtils == null) {
            cacheDiskUtils = CacheManager2.open(
                    new File(cacheDirPath), cacheSize, cacheCount);
        }
        return cacheDiskUtils;
    }

    public String getFilePath(String url) {
        if (StringUtils2.isEmpty(url)) {
            return null;
        }
        return getCacheDiskUtils().getPath(HashUtils.hash(url));
    }

    public Executor getExecutor() {
        if (executor == null) {
            executor = AsyncTask.THREAD_POOL_EXECUTOR;
        }
        return executor;
    }

    public OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient().newBuilder().build();
        }
        return httpClient;
    }

    public boolean isDownloaded(String url) {
        if (StringUtils2.isEmpty(url)) {
            return false;
        }
        // A file counts as downloaded when the cache reports a non-empty path for the hash of the
        // URL.
        return !StringUtils2.isEmpty(getCacheDiskUtils().getPath(HashUtils.hash(url)));
    }

    public void removeTask(String tag) {
        Logger.info("tag:{}", tag);
        tasks.remove(tag);
    }

    public void setCacheDiskUtils(CacheManager2 cacheDiskUtils) {
        Logger.info("setCacheDiskUtils this.cacheDiskUtils:{}", this.cacheDiskUtils);
        if (this.cacheDiskUtils == null) {
            this.cacheDiskUtils = cacheDiskUtils;
        }
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public void setHttpClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }
}
