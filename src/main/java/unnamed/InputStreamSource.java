/*
 * Adapts an InputStream to the b26 source interface. Each read first checks the timeout, then
 * takes the writable tail segment of the sink and reads straight into that segment's array. The
 * amount read is capped by both the request and the free space left in an 8192-byte segment.
 * Afterwards the tail's limit and the sink's size are advanced by the bytes read. At end of stream
 * an empty tail segment is detached and released, and -1 is returned. close and timeout simply
 * forward to the wrapped stream and the stored timeout.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamSource implements b26 {
    public final InputStream inputStream;
    public final mf6 timeout;

    public InputStreamSource(InputStream in, mf6 timeout) {
        this.inputStream = in;
        this.timeout = timeout;
    }

    @Override
    public long read(q00 sink, long byteCount) {
        try {
            if (byteCount == 0) {
                return 0L;
            } else if (byteCount < 0) {
                // For a negative count m00.a receives the message and count; if it returns, read
                // reports 0.
                m00.a("byteCount < 0: ", byteCount);
                return 0L;
            } else {
                try {
                    timeout.throwIfReached();
                    jq5 tail = sink.t0(1);
                    // Example: with tail.c at 8000 and byteCount 1000, at most min(1000, 192) =
                    // 192 bytes are read.
                    int maxToCopy = (int) Math.min(byteCount, (long) (8192 - tail.c));
                    int bytesRead = inputStream.read(tail.a, tail.c, maxToCopy);
                    if (bytesRead == -1) {
                        // 如果没有更多数据，检查是否需要释放空段
                        if (tail.b == tail.c) {
                            // The sink's head is reassigned from the tail's b() before the segment
                            // is handed to oq5.b.
                            sink.a = tail.b();
                            oq5.b(tail);
                        }
                        return -1L; // 返回 -1 表示流已结束
                    }
                    tail.c += bytesRead;
                    sink.q0(sink.size() + (long) bytesRead);

                    return (long) bytesRead;
                } catch (AssertionError e) {
                    // 处理 AssertionError，当某些特定的错误发生时，转换为 IOException
                    if (rf4.e(e)) {
                        throw new IOException(e);
                    }
                    throw e;
                }
            }
        } catch (Throwable thrown) {
            // Lets IOException escape even though read declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void close() throws IOException {
        inputStream.close();
    }

    @Override
    public mf6 timeout() {
        return timeout;
    }

    @Override
    public String toString() {
        return "source(" + inputStream + ")";
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
