/*
 * Holds one outgoing device-socket request: the id that pairs it with its reply, the framed
 * message text, the callback awaiting the answer, and a timeout task that can be attached after
 * construction.
 */
package unnamed;

/** One request written to the device socket: its id, the framed message and who awaits the reply. */
public class RequestTask {

    private final int id;
    private final String message;
    private final ResponseCallback callback;
    /**
     * The only mutable field; it stays null until setTimeoutRunnable is called.
     */
    private Runnable timeoutRunnable;

    public RequestTask(int id, String message, ResponseCallback callback) {
        this.id = id;
        this.message = message;
        this.callback = callback;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public ResponseCallback getCallback() {
        return callback;
    }

    public Runnable getTimeoutRunnable() {
        return timeoutRunnable;
    }

    public void setTimeoutRunnable(Runnable timeoutRunnable) {
        this.timeoutRunnable = timeoutRunnable;
    }

    @Override
    public String toString() {
        return "RequestTask{id=" + id + ", message=" + message + "}";
    }
}
