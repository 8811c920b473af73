/*
 * Receives transfer progress for a URL: bytes read so far, the total content length and a done
 * flag.
 */
package unnamed;

import okhttp3.HttpUrl;

public interface ProgressListener {

    void onProgress(HttpUrl url, long bytesRead, long contentLength, boolean done);
}
