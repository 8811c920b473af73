/*
 * Pairs an outgoing message with the callback that gets its reply or error, plus the identifier
 * and timeout the sender uses to match and expire it. Replies and errors go straight to the
 * callback.
 */
package unnamed;

import com.daltanor.common.entity.MessageEntity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * An MQTT request waiting for the REPLY frame of its identifier.
 */
public class PendingRequest {
    public final MessageEntity message;
    public final MessageCallback callback;
    /**
     * In seconds; callers read it as milliseconds through getTimeout.
     */
    public long timeoutSeconds = 30;
    public int messageId;
    /**
     * Held weakly (see setTimeoutRunnable), so get() can return null once nothing else keeps the
     * runnable reachable.
     */
    public Reference<Runnable> timeoutRunnable;

    public PendingRequest(MessageEntity message, MessageCallback callback) {
        this.message = message;
        this.callback = callback;
    }

    public MessageEntity getMessage() {
        return message;
    }

    public void setTimeout(long seconds) {
        timeoutSeconds = seconds;
    }

    /** The wait in milliseconds. */
    public long getTimeout() {
        // Converts seconds to milliseconds, so the default 30 gives 30000.
        return timeoutSeconds * 1000;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public Reference<Runnable> getTimeoutRunnable() {
        return timeoutRunnable;
    }

    public void setTimeoutRunnable(Runnable runnable) {
        timeoutRunnable = new WeakReference<>(runnable);
    }

    public void onResponse(MessageEntity reply) {
        callback.onResponse(reply);
    }

    public void onError(Throwable error) {
        callback.onError(error);
    }

    @Override
    public String toString() {
        return "PendingRequest{id=" + messageId + ", message=" + message + "}";
    }
}
