/*
 * Wraps an OkHttp response body so that each read through its source reports cumulative progress
 * to a ProgressListener. source() lazily builds one buffered source over a ForwardingSource. That
 * source adds each chunk's byte count to bytesRead and calls onProgress with the URL, the running
 * total, the declared length and a done flag. Length and media type are taken unchanged from the
 * wrapped body.
 */
package unnamed;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class CountingResponseBody extends ResponseBody {
    public final ResponseBody body;
    /**
     * Created on the first source() call and then reused, so every read goes through the one
     * counting wrapper.
     */
    public BufferedSource bufferedSource;
    /**
     * Running total shared by all reads of this body.
     */
    public long bytesRead;
    public final ProgressListener listener;
    public final HttpUrl url;

    public CountingResponseBody(HttpUrl httpUrl, ResponseBody responseBody, ProgressListener progressListener) {
        this.url = httpUrl;
        this.body = responseBody;
        this.listener = progressListener;
        this.bytesRead = 0;
    }

    public long contentLength() {
        return this.body.contentLength();
    }

    public MediaType contentType() {
        return this.body.contentType();
    }

    public BufferedSource source() {
        if (this.bufferedSource == null) {
            this.bufferedSource = Okio.buffer(source(this.body.source()));
        }
        return this.bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            public long read(Buffer buffer, long byteCount) {
                try {
                    long read = super.read(buffer, byteCount);
                    CountingResponseBody countingResponseBody = CountingResponseBody.this;
                    // End of stream returns -1, which adds nothing. For example, reads of 100, 50
                    // and then -1 report totals 100, 150 and 150, and only the last sets done to
                    // true.
                    countingResponseBody.bytesRead = countingResponseBody.bytesRead + (read != -1 ? read : 0);
                    ProgressListener progressListener = CountingResponseBody.this.listener;
                    HttpUrl httpUrl = CountingResponseBody.this.url;
                    long totalRead = CountingResponseBody.this.bytesRead;
                    // Taken from the wrapped body on every read; OkHttp reports -1 when the length
                    // is unknown.
                    long contentLength = CountingResponseBody.this.body.contentLength();
                    progressListener.onProgress(httpUrl, totalRead, contentLength, read == -1);
                    return read;
                } catch (Throwable throwable) {
                    // Exceptions from the delegate, such as IOException, reach the caller as they
                    // are rather than wrapped.
                    throw sneakyThrow(throwable);
                }
            }
        };
    }

    // Rethrows checked exceptions of the delegate source without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
