/*
 * Accepts every outgoing message and reports each outcome to PingStatusTracker: a failed send, or
 * any reply other than a successful PING, counts as a ping failure.
 */
package unnamed;

import android.content.Context;

public class PingMessageHandler implements RequestInterceptor, ResponseListener {

    public Context context;

    public PingMessageHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean accept(OutgoingMessage message) {
        return true;
    }

    @Override
    public void onSendFailed(OutgoingMessage message) {
        PingStatusTracker.onPingFailed(context);
    }

    @Override
    public void onReceived(IncomingMessage message) {
        // Success needs all three at once: a non-null reply, status 0 and the exact command
        // "PING"; a null reply or status 1, for example, counts as failure.
        if (message != null && message.getStatus() == 0 && "PING".equals(message.getCommand())) {
            PingStatusTracker.onPingSucceeded(context);
        } else {
            PingStatusTracker.onPingFailed(context);
        }
    }
}
