/*
 * Completes the Rx request for a write made on an already open socket. A reply is emitted once and
 * the stream is completed, while an error ends the stream. Apart from its log text, it matches
 * ConnectResponseListener.
 */
package unnamed;

import io.reactivex.ObservableEmitter;

public class ResponseListener implements ResponseCallback {
    public final SocketRequestClient client;
    public final String uri;
    public final String body;
    public final ObservableEmitter emitter;

    public ResponseListener(final SocketRequestClient client, String uri, String body, final ObservableEmitter emitter) {
        this.uri = uri;
        this.body = body;
        this.emitter = emitter;
        this.client = client;
    }

    @Override
    public void onSuccess(String result) {
        Logger.debug("send uri:{} realBody:{}", uri, body);
        Logger.debug("recv:{}", result);
        emitter.onNext(result);
        emitter.onComplete();
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.error("uri:{} body:{} error:{}", uri, body, throwable);
        emitter.onError(throwable);
    }
}
