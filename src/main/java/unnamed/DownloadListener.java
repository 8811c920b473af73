package unnamed;

import java.io.File;

/**
 * Start, success and failure of a file download, each with the download's url.
 */
public interface DownloadListener {
    void onStart(String url);

    void onSuccess(String url, File file);

    void onError(String url, Exception e);
}
