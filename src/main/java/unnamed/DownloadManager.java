/*
 * Keeps one shared OkHttp client and streams a task's url into the cache folder download/<taskId>
 * on the app's thread pool. start posts onStart at once, then onProgress for each chunk when the
 * length is known, and finally onSuccess or onError, all through the main handler. getFile and
 * clearTask compute the same folder, so clearTask removes what start wrote for that task.
 */
package unnamed;

import com.daltanor.common.tools.AppTools;
import com.daltanor.lib.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a task's url into the app's download folder on a background thread; listener and
 * callback are told on the main thread.
 */
public final class DownloadManager {
    /**
     * volatile together with the second null check inside the lock lets getInstance create a
     * single instance even when threads race, without locking once it exists.
     */
    private static volatile DownloadManager instance;
    private final OkHttpClient client = new OkHttpClient();

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public File getFile(String taskId, String fileName) {
        File dir = new File(Utils.getApp().getCacheDir(), "download/" + taskId);
        // An empty file name falls back to a file called download.
        return new File(dir, StringUtils2.isEmpty(fileName) ? "download" : fileName);
    }

    /**
     * Removes what a task has written so far.
     */
    public void clearTask(String taskId) {
        File dir = new File(Utils.getApp().getCacheDir(), "download/" + taskId);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        // Files are deleted first because File.delete removes a directory only when it is empty;
        // listFiles gives null when the folder does not exist.
        dir.delete();
    }

    public void start(DownloadTask task, DownloadListener listener, DownloadCallback callback) {
        final String url = task.getUrl();
        AppTools.getMainHandler().post(() -> listener.onStart(url));
        AppTools.getExecutors().getThreadPoolExecutor().execute(() -> {
            File file = getFile(task.getTaskId(), task.getFileName());
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body becomes an IOException, so the catch below
                // reports it through onError.
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("http " + response.code());
                }
                file.getParentFile().mkdirs();
                long length = body.contentLength();
                long downloaded = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        downloaded += n;
                        // contentLength is -1 when the server sends no length, and then no
                        // progress is posted. For example, 4096 of 16384 bytes gives
                        // 4096*100/16384 = 25; multiplying in long before dividing keeps small
                        // fractions from truncating to 0.
                        if (length > 0) {
                            final long current = downloaded;
                            final int progress = (int) (current * 100 / length);
                            AppTools.getMainHandler().post(() -> callback.onProgress(url, current, length, progress));
                        }
                    }
                }
                // onSuccess is posted only after both streams are closed, so the file is complete
                // when listeners read it.
                AppTools.getMainHandler().post(() -> listener.onSuccess(url, file));
            } catch (Exception e) {
                Logger.error(e);
                AppTools.getMainHandler().post(() -> listener.onError(url, e));
            }
        });
    }
}
