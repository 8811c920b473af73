package unnamed;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

/**
 * A JSON message link to a newer device ({"cmd":N,"seq":S,"data":{...}} both ways).
 */
public interface Connection {
    void connect(Callback callback);

    /** Sends one message; onResult (may be null) gets whether it was written. */
    void send(JSONObject message, Function1<Boolean, ?> onResult);

    void close();

    interface Callback {
        void onReady();

        void onMessage(JSONObject message);

        void onConnectFailed();

        void onDisconnected();

        default void onStatusChanged(int status) {
        }
    }
}
