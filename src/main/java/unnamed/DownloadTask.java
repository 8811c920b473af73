/*
 * Holds one download's url, file name, task id and product name as plain properties. When built
 * with a RequestConfig2, the task also performs the fetch. runDownload streams the url into a
 * .part file and renames it into place. It posts onStart, then onSuccess or onError, to every
 * DownloadListener on the main handler, while progress listeners are called directly on the
 * download thread. When runDownload ends, in every case, it asks its manager to remove the entry
 * under the config's secret.
 */
package unnamed;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * One file to download: where from, the file name to save it under and the task id. A task made
 * by DownloadManager2 also runs the download (runDownload) and tells its listeners on the main
 * thread.
 */
public class DownloadTask {
    private String productName;
    private String fileName;
    private String url;
    private String taskId;

    private RequestConfig2 config;
    private Handler mainHandler;
    private DownloadManager2 manager;
    private CacheManager2 cache;
    /**
     * Copy-on-write lists let listeners be added while runDownload or the posted loops iterate
     * over them, without a ConcurrentModificationException.
     */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final List<ProgressListener> progressListeners = new CopyOnWriteArrayList<>();

    public DownloadTask() {
    }

    /** A task of DownloadManager2; with a cache, a file already cached is not fetched again. */
    public DownloadTask(RequestConfig2 config, Handler mainHandler, DownloadManager2 manager, CacheManager2 cache) {
        this.config = config;
        this.mainHandler = mainHandler;
        this.manager = manager;
        this.cache = cache;
        // getUrl then returns the config's key, the same address runDownload fetches.
        this.url = config.getKey();
    }

    public void addListener(DownloadListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void addProgressListener(ProgressListener listener) {
        if (listener != null) {
            progressListeners.add(listener);
        }
    }

    /** Runs on the manager's executor: fetches config.key into region/token. */
    public void runDownload() {
        String key = config.getKey();
        File file = new File(config.getRegion(), config.getToken());
        mainHandler.post(() -> {
            for (DownloadListener l : listeners) l.onStart(key);
        });
        try {
            // The fetch is skipped only when a cache is set and the target already exists as a
            // file; without a cache, the file is downloaded again every time.
            if (cache == null || !file.isFile()) {
                Request request = new Request.Builder().url(key).build();
                try (Response response = config.getClient().newCall(request).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength();
                    // Bytes go to a .part sibling first and are renamed at the end, so the final
                    // name, which the cache check above tests, never points at a half-written
                    // file.
                    File part = new File(file.getPath() + ".part");
                    file.getParentFile().mkdirs();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        long read = 0;
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            read += n;
                            // Listeners get every chunk with done false, then one last call with
                            // done true after the stream ends; an unknown length arrives as -1.
                            for (ProgressListener l : progressListeners) l.onProgress(request.url(), read, total, false);
                        }
                        for (ProgressListener l : progressListeners) l.onProgress(request.url(), read, total, true);
                    }
                    // renameTo reports failure by returning false, so that failure is turned into
                    // an IOException and ends in onError.
                    if (!part.renameTo(file)) {
                        throw new IOException("cannot save " + file);
                    }
                }
                if (cache != null) {
                    // trim runs only after a new file was fetched; a cache hit leaves the cache
                    // untouched.
                    cache.trim();
                }
            }
            mainHandler.post(() -> {
                for (DownloadListener l : listeners) l.onSuccess(key, file);
            });
        } catch (Exception e) {
            mainHandler.post(() -> {
                for (DownloadListener l : listeners) l.onError(key, e);
            });
        } finally {
            // The finally block makes the manager drop the task after success and failure alike.
            manager.removeTask(config.getSecret());
        }
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
