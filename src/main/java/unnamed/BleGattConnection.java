/*
 * Drives one BLE link to a single device through DeviceConnectManager. connect() opens the link, a
 * successful connect enables notification on the notify characteristic, and only a successful
 * subscription marks the link ready and fires onSetupComplete. Notifications reach onData as raw
 * bytes, or onText as UTF-8 text when onData is unset, while write() sends to the write
 * characteristic. The volatile flags manualDisconnect, ready and retryCount are shared between the
 * public methods and the library callbacks. Failed connects are retried on the main looper up to a
 * limit, then reported through onFailure, and Factory keeps one current instance in INSTANCE.
 */
package unnamed;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.data.BleDevice;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BleGattConnection {
    public static final Factory Factory = new Factory(null);
    /**
     * Most recently created connection; volatile so the value written by Factory.create is seen on
     * other threads.
     */
    public static volatile BleGattConnection INSTANCE;

    public final BluetoothDevice device;
    public final Context appContext;
    public final BleDevice bleDevice;
    public final Handler mainHandler;
    /**
     * One Runnable object is kept so removeCallbacks can cancel a retry that was already posted
     * with it.
     */
    public final Runnable reconnectTask;

    public Function0 onSetupComplete;
    public Function1 onFailure;
    public Function1 onData;
    public Function1 onText;
    public Function0 onReconnected;

    /**
     * Set while this code requests a disconnect; while set, reconnect and scheduleRetry do
     * nothing, and onDisconnected treats the drop as expected and clears it.
     */
    public volatile boolean manualDisconnect = false;
    /**
     * True only between a successful notify subscription and the next connect, disconnect, drop or
     * setup failure.
     */
    public volatile boolean ready = false;
    /**
     * Retries made in the current connect sequence; reset to 0 by connect() and by a successful
     * setup.
     */
    public volatile int retryCount = 0;


    private BleGattConnection(Context context, BluetoothDevice device) {
        this.device = device;
        this.appContext = context.getApplicationContext();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.bleDevice = new BleDevice(device);
        this.reconnectTask = () -> reconnect(this);
    }

    public BleGattConnection(Context context, BluetoothDevice device, DefaultConstructorMarker marker) {
        this(context, device);
    }

    /**
     * Body of reconnectTask. It raises retryCount before calling connectInternal(false), which
     * keeps the count, so the limit in scheduleRetry is reached across successive retries.
     */
    public static void reconnect(BleGattConnection conn) {
        if (conn.manualDisconnect) {
            AppLog.debug("Skip BLE reconnect because disconnect was requested manually");
            return;
        }
        conn.retryCount = conn.retryCount + 1;
        AppLog.debug("Retrying BLE connect to " + conn.device.getAddress() + ", attempt=" + conn.retryCount);
        conn.connectInternal(false);
    }

    /**
     * Static accessors that the anonymous callbacks below use to reach this instance's methods and
     * state.
     */
    public static final void triggerSetup(BleGattConnection conn) {
        conn.setupGatt();
    }

    public static final void handleSetupFailure(BleGattConnection conn, int status) {
        conn.failSetup(status);
    }

    public static final BluetoothDevice getDevice(BleGattConnection conn) {
        return conn.device;
    }

    public static final boolean isReady(BleGattConnection conn) {
        return conn.ready;
    }

    public static final BleGattConnection getInstance() {
        return INSTANCE;
    }

    public static final Handler getMainHandler(BleGattConnection conn) {
        return conn.mainHandler;
    }

    public static final Function0 getOnSetupComplete(BleGattConnection conn) {
        return conn.onSetupComplete;
    }

    public static final Function1 getOnData(BleGattConnection conn) {
        return conn.onData;
    }

    public static final Function1 getOnText(BleGattConnection conn) {
        return conn.onText;
    }

    public static final Function0 getOnReconnected(BleGattConnection conn) {
        return conn.onReconnected;
    }

    public static final Runnable getReconnectTask(BleGattConnection conn) {
        return conn.reconnectTask;
    }

    public static final boolean isManualDisconnect(BleGattConnection conn) {
        return conn.manualDisconnect;
    }

    public static final void retryConnect(BleGattConnection conn, int status) {
        conn.scheduleRetry(status);
    }

    public static final void setReady(BleGattConnection conn, boolean ready) {
        conn.ready = ready;
    }

    public static final void setInstance(BleGattConnection conn) {
        INSTANCE = conn;
    }

    public static final void setRetryCount(BleGattConnection conn, int retryCount) {
        conn.retryCount = retryCount;
    }

    public static final void setManualDisconnect(BleGattConnection conn, boolean manualDisconnect) {
        conn.manualDisconnect = manualDisconnect;
    }

    private static String toHex(byte b) {
        // Formats one byte as two uppercase hex digits; Formatter treats a negative Byte as
        // unsigned, so (byte) -1 gives FF and 10 gives 0A.
        return String.format("%02X", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1));
    }

    public final void write(byte[] data) {
        // Throws NullPointerException on null data before any write is queued.
        data.getClass();
        DeviceConnectManager manager = DeviceConnectManager.getInstance();
        BleDevice target = this.bleDevice;
        BleUuids uuids = BleUuids.INSTANCE;
        // Results are only logged by WriteCallback, so the caller never learns of a failed write.
        manager.write(target, uuids.getServiceUuid().toString(), uuids.getWriteCharacteristicUuid().toString(), data, false, new BleGattConnection.WriteCallback(data));
    }

    public final void setOnSetupComplete(Function0 onSetupComplete) {
        onSetupComplete.getClass();
        this.onSetupComplete = onSetupComplete;
    }

    public final void setOnFailure(Function1 onFailure) {
        onFailure.getClass();
        this.onFailure = onFailure;
    }

    public final void setOnData(Function1 onData) {
        onData.getClass();
        this.onData = onData;
        // Clears onText so raw bytes and decoded text are not both delivered; the notify handler
        // uses onText only while onData is null.
        this.onText = null;
    }

    public final void setOnReconnected(Function0 onReconnected) {
        onReconnected.getClass();
        this.onReconnected = onReconnected;
    }

    public final void connect() {
        this.connectInternal(true);
    }

    public final void connectInternal(boolean resetRetry) {
        this.ensureInitialized();
        // Cancels a retry that may already be posted so it cannot start a second connect on top of
        // this one; the flags are reset because a new attempt is neither ready nor a manual
        // disconnect.
        this.mainHandler.removeCallbacks(this.reconnectTask);
        this.manualDisconnect = false;
        this.ready = false;
        // connect() passes true to start a fresh sequence; reconnect passes false so the count it
        // just raised is kept.
        if (resetRetry) {
            this.retryCount = 0;
        }

        AppLog.debug("Connecting to " + this.device.getAddress() + ", attempt=" + (this.retryCount + 1));
        DeviceConnectManager.getInstance().connect(this.bleDevice, new GattConnectCallback() {
            @Override
            public void onStartConnect() {
                AppLog.debug("FastBle start connect " + BleGattConnection.getDevice(BleGattConnection.this).getAddress());
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleError exception) {
                AppLog.warn("FastBle connect fail " + BleGattConnection.getDevice(BleGattConnection.this).getAddress() + ", " + (exception != null ? exception.getDescription() : null));
                // Status -1 goes to scheduleRetry and, once retries are used up, on to onFailure.
                BleGattConnection.retryConnect(BleGattConnection.this, -1);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // The link is up, so any pending retry is cancelled; ready stays false until the
                // notify subscription in setupGatt succeeds.
                BleGattConnection.getMainHandler(BleGattConnection.this).removeCallbacks(BleGattConnection.getReconnectTask(BleGattConnection.this));
                BleGattConnection.triggerSetup(BleGattConnection.this);
            }

            @Override
            public void onDisconnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // Either this class asked for the disconnect or the library reports an active one;
                // in both cases neither a retry nor a callback follows.
                boolean manual = BleGattConnection.isManualDisconnect(BleGattConnection.this) || isActiveDisConnected;
                boolean wasReady = BleGattConnection.isReady(BleGattConnection.this);
                AppLog.debug("FastBle disconnected address=" + BleGattConnection.getDevice(BleGattConnection.this).getAddress() + ", status=" + status + ", manual=" + manual + ", ready=" + wasReady);
                BleGattConnection.setReady(BleGattConnection.this, false);
                // A drop after setup is reported; a drop before setup is retried.
                if (manual) {
                    BleGattConnection.setManualDisconnect(BleGattConnection.this, false);
                } else if (wasReady) {
                    // No reconnect is started here; reacting to the lost link is left to
                    // onReconnected.
                    Function0 callback = BleGattConnection.getOnReconnected(BleGattConnection.this);
                    if (callback != null) {
                        callback.invoke();
                    }
                } else {
                    BleGattConnection.retryConnect(BleGattConnection.this, status);
                }
            }
        });
    }

    public final void disconnect() {
        // The pending retry is cancelled and the drop marked manual before disconnecting, so
        // onDisconnected neither retries nor calls onReconnected.
        this.mainHandler.removeCallbacks(this.reconnectTask);
        this.manualDisconnect = true;
        this.ready = false;

        try {
            DeviceConnectManager manager = DeviceConnectManager.getInstance();
            BleDevice target = this.bleDevice;
            BleUuids uuids = BleUuids.INSTANCE;
            // Notifications are stopped before the link is closed; an exception from either call
            // is logged and swallowed, so disconnect() does not throw.
            manager.stopNotify(target, uuids.getServiceUuid().toString(), uuids.getNotifyCharacteristicUuid().toString());
            DeviceConnectManager.getInstance().disconnect(this.bleDevice);
        } catch (Exception e) {
            AppLog.error("Error during disconnect", e);
        }
    }

    public final void setupGatt() {
        DeviceConnectManager manager = DeviceConnectManager.getInstance();
        BleDevice target = this.bleDevice;
        BleUuids uuids = BleUuids.INSTANCE;
        manager.enableNotify(target, uuids.getServiceUuid().toString(), uuids.getNotifyCharacteristicUuid().toString(), new NotifyCallback() {
            @Override
            public void onCharacteristicChanged(byte[] data) {
                if (data != null) {
                    // Logs every received byte in hex with no length limit, since a negative limit
                    // turns off joinToString truncation.
                    AppLog.debug("### BleGattClient 收到数据: " + ArraysKt.joinToString(data, "", "", "", -1, "...", value -> toHex((Byte) value)) + " ###");
                    Function1 dataCallback = BleGattConnection.getOnData(BleGattConnection.this);
                    if (dataCallback != null) {
                        dataCallback.invoke(data);
                    }

                    if (BleGattConnection.getOnData(BleGattConnection.this) == null && BleGattConnection.getOnText(BleGattConnection.this) != null) {
                        Function1 textCallback = BleGattConnection.getOnText(BleGattConnection.this);
                        if (textCallback != null) {
                            textCallback.invoke(new String(data, StandardCharsets.UTF_8));
                        }
                    }
                }
            }

            @Override
            public void onNotifyFailure(BleError ex) {
                AppLog.error("FastBle notify failed: " + (ex != null ? ex.getDescription() : null));
                // A failed subscription ends setup through failSetup with status -1003 instead of
                // retrying.
                BleGattConnection.handleSetupFailure(BleGattConnection.this, -1003);
            }

            @Override
            public void onNotifySuccess() {
                // The retry budget is reset and ready is set before onSetupComplete runs, so the
                // callback already sees a ready link.
                BleGattConnection.setRetryCount(BleGattConnection.this, 0);
                BleGattConnection.setReady(BleGattConnection.this, true);
                Function0 callback = BleGattConnection.getOnSetupComplete(BleGattConnection.this);
                if (callback != null) {
                    callback.invoke();
                }

                AppLog.debug("GATT setup complete: ready to send/receive");
            }
        });
    }

    public final void ensureInitialized() {
        DeviceConnectManager manager = DeviceConnectManager.getInstance();
        manager.getClass();
        // Initializes the manager with the application context on first use; later calls find it
        // initialized and skip this.
        if (!StateChecker.isInitialized(manager)) {
            DeviceConnectManager managerToInit = DeviceConnectManager.getInstance();
            Context context = this.appContext;
            context.getClass();

            managerToInit.init((Application) context);
        }
    }

    public final void failSetup(int status) {
        // manualDisconnect stays true while the link is closed and onFailure runs, so
        // scheduleRetry and reconnect do nothing in that window; it is cleared afterwards so a
        // later connect can retry.
        this.manualDisconnect = true;
        this.ready = false;

        try {
            DeviceConnectManager.getInstance().disconnect(this.bleDevice);
        } catch (Exception e) {
            AppLog.error("Error while closing GATT after setup failure", e);
        }

        Function1 callback = this.onFailure;
        if (callback != null) {
            callback.invoke(status);
        }

        this.manualDisconnect = false;
    }

    public final void requestMtu(int mtu) {
        // Caps the request at 512: 600 becomes 512 and 247 is sent unchanged. The outcome is only
        // logged.
        DeviceConnectManager.getInstance().setMtu(this.bleDevice, MathUtils.coerceAtMost(mtu, 512), new MtuCallback());
    }

    public final void scheduleRetry(int status) {
        // Retries only while the link is neither manually closed nor ready. Example: connect()
        // sets retryCount to 0, and each failure below 3 posts reconnectTask after 600 ms, which
        // raises the count to 1, 2 and 3. The fourth failure finds 3 and calls onFailure with its
        // status, so four attempts are made in all.
        if (!this.manualDisconnect && !this.ready) {
            if (this.retryCount < 3) {
                // Removing first keeps at most one retry queued.
                this.mainHandler.removeCallbacks(this.reconnectTask);
                this.mainHandler.postDelayed(this.reconnectTask, 600L);
            } else {
                Function1 callback = this.onFailure;
                if (callback != null) {
                    callback.invoke(status);
                }

            }
        }
    }

    public static final class WriteCallback extends WriteResultCallback {
        /**
         * Kept only so the success log can report the written length.
         */
        public final byte[] data;

        public WriteCallback(byte[] data) {
            this.data = data;
        }

        @Override
        public void onWriteFailure(BleError exception) {
            AppLog.error("FastBle write failed: " + (exception != null ? exception.getDescription() : null));
        }

        @Override
        public void onWriteSuccess(int current, int total, byte[] justWrite) {
            AppLog.debug("FastBle write success bytes=" + this.data.length);
        }
    }

    public static final class MtuCallback extends MtuChangeCallback {
        @Override
        public void onSetMtuFailure(BleError exception) {
            AppLog.error("FastBle set MTU failed: " + (exception != null ? exception.getDescription() : null));
        }

        @Override
        public void onMtuChanged(int mtu) {
            AppLog.debug("FastBle MTU changed to " + mtu);
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Synchronized so two concurrent calls cannot both replace the same old instance. The old
         * connection is disconnected before the new one becomes INSTANCE, and the new one does not
         * connect until connect() is called.
         */
        public final synchronized BleGattConnection create(Context context, BluetoothDevice device) {
            context.getClass();
            device.getClass();
            BleGattConnection existing = BleGattConnection.getInstance();
            if (existing != null) {
                existing.disconnect();
            }
            BleGattConnection conn = new BleGattConnection(context, device, null);
            BleGattConnection.setInstance(conn);
            return conn;
        }
    }
}
