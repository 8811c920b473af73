package unnamed;

import io.reactivex.ObservableEmitter;

import com.daltanor.common.tools.AppTools;

/**
 * Callback used when a request had to open the socket first. After connecting, it sends the queued
 * request off the network thread, because that thread is blocked in the receive loop.
 */
public class ConnectListener implements SocketRequestClient.ConnectCallback {
    public final String uri;
    public final String body;
    public final ObservableEmitter emitter;
    public final SocketRequestClient client;

    public ConnectListener(final SocketRequestClient client, String uri, String body, final ObservableEmitter emitter) {
        this.uri = uri;
        this.body = body;
        this.emitter = emitter;
        this.client = client;
    }

    @Override
    public void onConnected() {
        AppTools.getExecutors().diskIO().execute(() -> sendAfterConnect(uri, body, emitter));
    }

    @Override
    public void onError(Throwable throwable) {
        // Also receives errors from the receive loop, so a dropped connection after the reply can
        // call onError on an emitter that has already completed.
        Logger.error("uri:{} body:{} disConnected error:{} isDisposed:{}", uri, body, throwable, emitter.isDisposed());
        emitter.onError(throwable);
    }

    public final void sendAfterConnect(String uri, String realBody, final ObservableEmitter emitter) {
        SocketRequestClient.sendRequest(client, uri, realBody, new ConnectResponseListener(this, uri, realBody, emitter));
    }
}
