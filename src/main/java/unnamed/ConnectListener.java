/*
 * Serves two connection paths with one class. For the socket client, it sends the waiting request
 * once the connection is up and routes connection errors to the Rx emitter. For the MQTT manager,
 * it reacts to connect success or failure. The MQTT callbacks change the manager's connecting,
 * hasConnected and ready flags only through tasks posted to the main thread, and they schedule an
 * SSL fallback three seconds later. Each constructor fills only the fields of its own path and
 * leaves the rest null, so each callback set needs its matching constructor.
 */
package unnamed;

import io.reactivex.ObservableEmitter;
import javax.net.ssl.SSLHandshakeException;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;

import com.daltanor.common.tools.AppTools;

public class ConnectListener implements SocketRequestClient.ConnectCallback, IMqttActionListener {
    public final String uri;
    public final String body;
    public final ObservableEmitter emitter;
    public final SocketRequestClient client;

    public final String serverUrl;

    public final MqttManager manager;

    /**
     * Socket path: keeps the request to send once connectAsync reports success.
     */
    public ConnectListener(final SocketRequestClient client, String uri, String body, final ObservableEmitter emitter) {
        this.uri = uri;
        this.body = body;
        this.emitter = emitter;
        this.client = client;
        serverUrl = null;
        manager = null;
    }

    /** The MQTT connect callback: one broker URL of the manager. */
    public ConnectListener(MqttManager mqttManager, String str) {
        serverUrl = str;
        this.manager = mqttManager;
        uri = null;
        body = null;
        emitter = null;
        client = null;
    }

    @Override
    public void onConnected() {
        // Hands the send to the serial executor so the connecting thread can go straight on into
        // its receive loop.
        AppTools.getExecutors().getSerialExecutor().execute(() -> sendAfterConnect(uri, body, emitter));
    }

    @Override
    public void onError(Throwable throwable) {
        // Also receives errors from the receive loop; once the reply has completed the emitter,
        // such an error is only logged.
        Logger.error("uri:{} body:{} disConnected error:{} isDisposed:{}", uri, body, throwable, emitter.isDisposed());
        if (!emitter.isDisposed()) {
            emitter.onError(throwable);
        }
    }

    public final void sendAfterConnect(String uri, String realBody, final ObservableEmitter emitter) {
        // The reply comes back to ConnectResponseListener, which completes this same emitter.
        SocketRequestClient.sendRequest(client, uri, realBody, new ConnectResponseListener(this, uri, realBody, emitter));
    }

    /**
     * Posted from onFailure; it clears all three manager flags so a later login can start again.
     */
    public final void resetConnectionFlags() {
        this.manager.connecting = false;
        this.manager.hasConnected = false;
        manager.ready = false;
    }

    /**
     * Drops the SSL socket factory and logs in again, but only while the SSL factory is still set,
     * so a repeat call after the fallback does nothing.
     */
    public final void retryWithoutSsl() {
        if (manager.connectOptions.getSocketFactory() instanceof MqttSslSocketFactory) {
            manager.connectOptions.setSocketFactory(null);
            manager.onAccountLogin();
        }
    }

    public final void markConnectedFlag() {
        manager.connecting = false;
        manager.hasConnected = true;
    }

    /**
     * Like retryWithoutSsl, but it also clears connecting and hasConnected before logging in
     * again.
     */
    public final void retryWithoutSslAndReset() {
        if (manager.connectOptions.getSocketFactory() instanceof MqttSslSocketFactory) {
            manager.connectOptions.setSocketFactory(null);
            manager.connecting = false;
            manager.hasConnected = false;
            manager.onAccountLogin();
        }
    }

    @Override 
    public void onFailure(IMqttToken iMqttToken, Throwable th) {
        Logger.debug("onFailure {}:连接建立失败 asyncActionToken:{} exception:{}", serverUrl, iMqttToken == null ? null : iMqttToken.getException(), th);
        manager.postToMainThread(() -> resetConnectionFlags());
        // Only a token exception whose cause is an SSLHandshakeException schedules the
        // plain-socket retry.
        if (iMqttToken == null || iMqttToken.getException() == null || !(iMqttToken.getException().getCause() instanceof SSLHandshakeException)) {
            if (th instanceof MqttSecurityException) {
                Logger.debug("onFailure {}:连接建立失败 exception:{}", th);
            }
        } else {
            manager.postToMainThreadDelayed(() -> retryWithoutSsl(), 3000);
        }
        // A security exception, whether thrown or carried by the token, makes the manager refresh
        // its MQTT info.
        if ((th instanceof MqttSecurityException) || ((iMqttToken != null && (iMqttToken.getException() instanceof MqttSecurityException)))) {
            manager.refreshMqttInfoAsync("connect_security_failure", false);
        }
    }

    @Override 
    public void onSuccess(IMqttToken iMqttToken) {
        boolean z;
        Logger.debug("onSuccess {}:连接建立成功 asyncActionToken:{}", serverUrl, iMqttToken);
        // A kicked session is disconnected at once and is neither marked connected nor subscribed.
        if (manager.isSessionKicked()) {
            manager.disconnectNow();
            return;
        }
        manager.postToMainThread(() -> markConnectedFlag());
        try {
            // The offline buffer holds up to 128 messages in memory only; with
            // deleteOldestMessages off, a full buffer keeps its oldest entries.
            DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
            disconnectedBufferOptions.setBufferEnabled(true);
            disconnectedBufferOptions.setBufferSize(128);
            disconnectedBufferOptions.setPersistBuffer(false);
            disconnectedBufferOptions.setDeleteOldestMessages(false);
            if (manager.mqttClient != null) {
                manager.mqttClient.setBufferOpts(disconnectedBufferOptions);
                z = true;
            } else {
                z = false;
            }
            Logger.debug("setBufferOpts:{}", disconnectedBufferOptions);
        } catch (Exception e) {
            z = false;
            Logger.exception(e);
            ErrorReporter.report(e);
        }
        // z is true only when the options reached a non-null client. In that case topics are
        // subscribed; otherwise the reset-and-retry fallback runs after three seconds.
        if (z) {
            manager.subscribeToTopic();
        } else {
            manager.postToMainThreadDelayed(() -> retryWithoutSslAndReset(), 3000);
        }
    }
}
