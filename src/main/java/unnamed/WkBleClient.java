/*
 * Exchanges JSON messages over one BLE GATT connection. connect wires the connection's callbacks
 * to the caller's Callback. Incoming notification bytes are buffered until a newline ends a
 * message. send writes one message plus newline when the link is ready. The callback field is
 * shared by connect, the data path and close; close clears it, so later data is not delivered.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * JSON link to a newer device over one BleGattConnection: each message is its UTF-8 JSON text
 * followed by '\n', in as many notifications as it takes.
 */
public final class WkBleClient implements Connection {
    private final BleGattConnection gatt;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private Callback callback;

    public WkBleClient(Context context, BluetoothDevice device) {
        this.gatt = BleGattConnection.Factory.create(context, device);
    }

    @Override
    public void connect(Callback callback) {
        this.callback = callback;
        // When setup completes, the MTU request for 512 is issued before the caller is told the
        // link is ready.
        gatt.setOnSetupComplete(() -> {
            gatt.requestMtu(512);
            callback.onReady();
            return Unit.INSTANCE;
        });
        gatt.setOnFailure(status -> {
            callback.onStatusChanged((Integer) status);
            callback.onConnectFailed();
            return Unit.INSTANCE;
        });
        // A reconnect reaches the caller as a disconnect.
        gatt.setOnReconnected(() -> {
            callback.onDisconnected();
            return Unit.INSTANCE;
        });
        gatt.setOnData(data -> {
            onData((byte[]) data);
            return Unit.INSTANCE;
        });
        gatt.connect();
    }

    /**
     * Bytes accumulate in received across notifications, and each '\n' turns the buffer into one
     * UTF-8 string and empties it. For example, notifications "{\"a\":1" and "}\n{" deliver one
     * object and leave "{" buffered. Blank lines are skipped, and text that isn't JSON is logged
     * and dropped.
     */
    private void onData(byte[] data) {
        for (byte b : data) {
            if (b != '\n') {
                received.write(b);
                continue;
            }
            String text = new String(received.toByteArray(), StandardCharsets.UTF_8);
            received.reset();
            try {
                if (callback != null && !text.trim().isEmpty()) {
                    callback.onMessage(new JSONObject(text));
                }
            } catch (JSONException e) {
                Logger.warn("BLE message is not JSON: {}", text);
            }
        }
    }

    @Override
    public void send(JSONObject message, Function1<Boolean, ?> onResult) {
        // onResult is told whether the write was attempted, not whether the device received it.
        boolean ready = BleGattConnection.isReady(gatt);
        if (ready) {
            gatt.write((message + "\n").getBytes(StandardCharsets.UTF_8));
        }
        if (onResult != null) {
            onResult.invoke(ready);
        }
    }

    @Override
    public void close() {
        callback = null;
        gatt.disconnect();
    }
}
