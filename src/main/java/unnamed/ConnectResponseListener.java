/*
 * Finishes the Rx request that ConnectListener sends once the socket connects. A reply is emitted
 * once and the stream is completed, while an error ends the stream; both cases are logged with the
 * emitter's disposed state.
 */
package unnamed;

import io.reactivex.ObservableEmitter;

public class ConnectResponseListener implements ResponseCallback {
    public final ConnectListener connectListener;
    public final String uri;
    public final String body;
    public final ObservableEmitter emitter;

    public ConnectResponseListener(final ConnectListener connectListener, String uri, String body, final ObservableEmitter emitter) {
        this.uri = uri;
        this.body = body;
        this.emitter = emitter;
        this.connectListener = connectListener;
    }

    @Override
    public void onSuccess(String result) {
        Logger.debug("send uri:{} realBody:{} connect success isDisposed:{}", uri, body, emitter.isDisposed());
        Logger.debug("recv:{}", result);
        // Calling onNext and then onComplete makes this a single-value stream.
        emitter.onNext(result);
        emitter.onComplete();
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.error("uri:{} body:{} connect error:{} isDisposed:{}", uri, body, throwable, emitter.isDisposed());
        emitter.onError(throwable);
    }
}
