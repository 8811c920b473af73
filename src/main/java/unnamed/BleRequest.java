package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * One request of BleConnector: the packets to write, the callback for its reply, and its state. It
 * ends once, by a reply, an error or its timeout.
 */
public class BleRequest {
    public static final long DEFAULT_TIMEOUT = 10_000L;

    private final int taskId;
    private final ByteArrayCallback callback;
    private List<byte[]> data = new ArrayList<>();
    private Reference<Runnable> timeoutReference;
    private boolean done;
    protected int number;
    /** Write retries left for a failed packet. */
    protected int retries = 3;

    public BleRequest(int taskId, ByteArrayCallback callback) {
        this.taskId = taskId;
        this.callback = callback;
    }

    public void setData(List<byte[]> data) {
        this.data = data;
    }

    public int getTaskId() {
        return taskId;
    }

    public List<byte[]> getBufferList() {
        return data;
    }

    /** The packet at the index, or null past the last one. */
    public byte[] getPacket(int index) {
        return index >= 0 && index < data.size() ? data.get(index) : null;
    }

    public int getNumber() {
        return number;
    }

    public long getTimeout() {
        return DEFAULT_TIMEOUT;
    }

    public void setTimeoutRunnable(Runnable runnable) {
        timeoutReference = new WeakReference<>(runnable);
    }

    public Reference<Runnable> getTimeoutReference() {
        return timeoutReference;
    }

    /** Each call uses up one retry. */
    public int getRetryCount() {
        return retries > 0 ? retries-- : 0;
    }

    public boolean needsReply() {
        return true;
    }

    public boolean isNeedReply() {
        return needsReply();
    }

    public boolean isDone() {
        return done;
    }

    public void onResponse(byte[] response) {
        done = true;
        callback.onData(response);
    }

    public void onError(Throwable error) {
        done = true;
        callback.onError(error);
    }

    public void onTimeout() {
        onError(new NetworkException(new BleError(BleError.CODE_TIMEOUT, "Timeout Exception Occurred!")));
    }
}
