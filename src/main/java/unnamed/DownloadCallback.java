package unnamed;

/**
 * Progress of a file download; progress is 0 to 100.
 */
public interface DownloadCallback {
    void onProgress(String url, long downloaded, long length, int progress);
}
