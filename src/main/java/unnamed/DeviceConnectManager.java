/*
 * One shared instance wraps Android's LE scanner and BluetoothGatt. scan reports each new device
 * once through onDeviceDetected and every sighting through onScanning, until cancelScan or the
 * rule's timeout ends it with the collected list. connect creates a Link stored under
 * bleDevice.c(), and it counts as connected only after service discovery succeeds; notifications,
 * queued writes and MTU requests all look that Link up. GATT callbacks arrive on binder threads
 * and are posted to the main handler before they touch the map, the queues or any listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The app's BLE manager over Android's Bluetooth LE API: scan, connect, notifications, writes and
 * MTU. One link per device address; every callback is delivered on the main thread.
 */
@SuppressLint("MissingPermission")
public final class DeviceConnectManager {
    /**
     * Created eagerly; init must supply the Application before connect, since connectGatt receives
     * the stored context.
     */
    private static final DeviceConnectManager INSTANCE = new DeviceConnectManager();
    /**
     * The Client Characteristic Configuration descriptor; writing ENABLE_NOTIFICATION_VALUE to it
     * switches notifications on at the device side.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Chunk size for split writes: 20 bytes is the write payload at the default ATT MTU of 23.
     */
    private static final int SPLIT_SIZE = 20;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by bleDevice.c(); connect closes and replaces any existing entry, so each key has at
     * most one Link.
     */
    private final Map<String, Link> links = new HashMap<>();
    /**
     * Devices of the current scan, one per c() value; cleared when a scan starts and copied into
     * onScanFinished.
     */
    private final List<BleDevice> scanResults = new ArrayList<>();
    private Application context;
    private ScanRuleConfig scanRule = new ScanRuleConfig.Builder().build();
    private BleScanListener scanListener;
    private ScanCallback scanCallback;
    /**
     * Kept as a single Runnable so cancelScan can remove exactly this timeout from the handler.
     */
    private final Runnable scanTimeout = this::cancelScan;
    private boolean logEnabled;

    private DeviceConnectManager() {
    }

    public static DeviceConnectManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.context = application;
    }

    public boolean isInitialized() {
        return context != null;
    }

    public void enableLog(boolean enable) {
        this.logEnabled = enable;
    }

    public int getMaxSize() {
        // Returns a constant; connect does not consult it.
        return 7;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        // Before init the context is null, so the default adapter is used instead of the system
        // service.
        BluetoothManager manager = context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
    }

    public void initScanRule(ScanRuleConfig config) {
        this.scanRule = config;
    }

    public void scan(BleScanListener listener) {
        // Stops a scan still running first, which also delivers onScanFinished to its listener
        // before the new scan begins.
        cancelScan();
        BluetoothAdapter adapter = getBluetoothAdapter();
        BluetoothLeScanner scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        // Bluetooth off or no LE scanner: the listener only gets onScanStarted(false), and no
        // listener or callback is stored.
        if (scanner == null) {
            listener.onScanStarted(false);
            return;
        }
        scanListener = listener;
        scanResults.clear();
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // Runs on the scanner's thread; only building the device happens here, and the
                // list work is posted to the main thread.
                byte[] record = result.getScanRecord() != null ? result.getScanRecord().getBytes() : null;
                BleDevice device = new BleDevice(result.getDevice(), result.getRssi(), record, result.getTimestampNanos());
                mainHandler.post(() -> onScanned(device));
            }

            @Override
            public void onScanFailed(int errorCode) {
                log("scan failed " + errorCode);
                // A failed scan leaves scanCallback and the timeout in place, so onScanFinished
                // still comes later from cancelScan or the timeout.
                mainHandler.post(() -> listener.onScanStarted(false));
            }
        };
        // onScanStarted(true) comes before startScan, so the listener hears it even if
        // onScanFailed follows.
        listener.onScanStarted(true);
        scanner.startScan(null, new android.bluetooth.le.ScanSettings.Builder().build(), scanCallback);
        // A timeout of 0 or less lets the scan run until cancelScan is called.
        if (scanRule.getScanTimeout() > 0) {
            mainHandler.postDelayed(scanTimeout, scanRule.getScanTimeout());
        }
    }

    private void onScanned(BleDevice device) {
        BleScanListener listener = scanListener;
        // Results posted before cancelScan cleared the listener are dropped.
        if (listener == null) {
            return;
        }
        for (BleDevice known : scanResults) {
            // Example: a device seen three times gives one onDeviceDetected and three onScanning
            // calls; the stored entry keeps its first sighting.
            if (known.c().equals(device.c())) {
                listener.onScanning(device);
                return;
            }
        }
        scanResults.add(device);
        listener.onDeviceDetected(device);
        listener.onScanning(device);
    }

    public void cancelScan() {
        mainHandler.removeCallbacks(scanTimeout);
        // No scan running: only the timeout was removed, and no onScanFinished is sent.
        if (scanCallback == null) {
            return;
        }
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter != null && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        // Cleared before notifying, so a listener that calls scan from onScanFinished is not
        // undone afterwards; the results list it gets is a copy.
        scanCallback = null;
        BleScanListener listener = scanListener;
        scanListener = null;
        if (listener != null) {
            listener.onScanFinished(new ArrayList<>(scanResults));
        }
    }

    public BluetoothGatt connect(BleDevice bleDevice, GattConnectCallback callback) {
        // An existing link under the same key is closed and dropped first, so its late events no
        // longer match the map entry.
        Link old = links.remove(bleDevice.c());
        if (old != null) {
            old.close();
        }
        Link link = new Link(bleDevice, callback);
        links.put(bleDevice.c(), link);
        // onStartConnect comes before connectGatt; the outcome arrives through the Link's
        // callbacks.
        callback.onStartConnect();
        // autoConnect false makes one direct attempt; the LE transport is asked for explicitly.
        link.gatt = bleDevice.a().connectGatt(context, false, link, android.bluetooth.BluetoothDevice.TRANSPORT_LE);
        return link.gatt;
    }

    public boolean isConnected(BleDevice bleDevice) {
        Link link = links.get(bleDevice.c());
        // True only after service discovery succeeded, not as soon as the GATT link is up.
        return link != null && link.connected;
    }

    public void enableNotify(BleDevice bleDevice, String serviceUuid, String notifyUuid, NotifyCallback callback) {
        Link link = links.get(bleDevice.c());
        BluetoothGattCharacteristic chr = link != null ? link.characteristic(serviceUuid, notifyUuid) : null;
        // Fails when there is no link, the service or characteristic is missing, or the local
        // notification switch is refused.
        if (chr == null || !link.gatt.setCharacteristicNotification(chr, true)) {
            callback.onNotifyFailure(new BleError(BleError.CODE_OTHER, "this characteristic not support notify!"));
            return;
        }
        // Registered before the descriptor write so onDescriptorWrite finds it; later value
        // changes are routed by the same UUID.
        link.notifyCallbacks.put(chr.getUuid(), callback);
        BluetoothGattDescriptor descriptor = chr.getDescriptor(CLIENT_CONFIG);
        // Without the configuration descriptor only the local switch is set, and success is
        // reported at once.
        if (descriptor == null) {
            callback.onNotifySuccess();
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // If the write cannot be issued the callback is dropped; otherwise success or failure
        // arrives through onDescriptorWrite.
        if (!link.gatt.writeDescriptor(descriptor)) {
            link.notifyCallbacks.remove(chr.getUuid());
            callback.onNotifyFailure(new BleError(BleError.CODE_OTHER, "gatt writeDescriptor fail"));
        }
    }

    public void stopNotify(BleDevice bleDevice, String serviceUuid, String notifyUuid) {
        Link link = links.get(bleDevice.c());
        BluetoothGattCharacteristic chr = link != null ? link.characteristic(serviceUuid, notifyUuid) : null;
        // Only local: the descriptor is not written back; the callback is removed and the local
        // switch turned off.
        if (chr != null) {
            link.notifyCallbacks.remove(chr.getUuid());
            link.gatt.setCharacteristicNotification(chr, false);
        }
    }

    public void write(BleDevice bleDevice, String serviceUuid, String writeUuid, byte[] data, boolean split, WriteResultCallback callback) {
        Link link = links.get(bleDevice.c());
        // Unlike enableNotify, a write needs a link that has finished service discovery.
        BluetoothGattCharacteristic chr = link != null && link.connected ? link.characteristic(serviceUuid, writeUuid) : null;
        if (chr == null) {
            callback.onWriteFailure(new BleError(BleError.CODE_OTHER, "this characteristic not support write!"));
            return;
        }
        List<byte[]> packets = new LinkedList<>();
        // Example with split: 45 bytes give packets of 20, 20 and 5. Without split the step is the
        // whole length, so one packet holds all the data; Math.max keeps the step at least 1 for
        // empty data.
        for (int i = 0; i < data.length; i += split ? SPLIT_SIZE : Math.max(data.length, 1)) {
            packets.add(Arrays.copyOfRange(data, i, split ? Math.min(data.length, i + SPLIT_SIZE) : data.length));
        }
        // Empty data yields no slices, so one empty packet is queued instead.
        if (packets.isEmpty()) {
            packets.add(data);
        }
        // Writes queue per link; only a write that finds the queue empty is started here, and the
        // rest follow from onCharacteristicWrite.
        link.writes.add(new PendingWrite(chr, packets, callback));
        if (link.writes.size() == 1) {
            link.writeNext();
        }
    }

    public void setMtu(BleDevice bleDevice, int mtu, MtuChangeCallback callback) {
        Link link = links.get(bleDevice.c());
        if (link == null || !link.connected) {
            callback.onSetMtuFailure(new BleError(BleError.CODE_OTHER, "This device is not connected!"));
            return;
        }
        // One MTU callback per link: a second request before the first answer replaces it.
        link.mtuCallback = callback;
        if (!link.gatt.requestMtu(mtu)) {
            link.mtuCallback = null;
            callback.onSetMtuFailure(new BleError(BleError.CODE_OTHER, "gatt requestMtu fail"));
        }
    }

    public void disconnect(BleDevice bleDevice) {
        Link link = links.get(bleDevice.c());
        if (link != null) {
            // Marks the disconnect as requested; the state-change callback then reports it to
            // onDisconnected as active and removes the link.
            link.activeDisconnect = true;
            link.gatt.disconnect();
        }
    }

    public void disconnectAll() {
        // Same as disconnect for each link; each leaves the map when its own disconnect event is
        // handled.
        for (Link link : new ArrayList<>(links.values())) {
            link.activeDisconnect = true;
            link.gatt.disconnect();
        }
    }

    public void destroy() {
        // Unlike disconnectAll, each gatt is closed at once instead of waiting for a disconnect
        // event, and the map is emptied right away.
        cancelScan();
        for (Link link : new ArrayList<>(links.values())) {
            link.close();
        }
        links.clear();
    }

    private void log(String message) {
        if (logEnabled) {
            Logger.debug("DeviceConnectManager " + message);
        }
    }

    private static final class PendingWrite {
        final BluetoothGattCharacteristic characteristic;
        final List<byte[]> packets;
        final WriteResultCallback callback;
        /**
         * Packet count at creation; packets shrinks as each one is acknowledged, and current
         * counts those sent.
         */
        final int total;
        int current;

        PendingWrite(BluetoothGattCharacteristic characteristic, List<byte[]> packets, WriteResultCallback callback) {
            this.characteristic = characteristic;
            this.packets = packets;
            this.callback = callback;
            this.total = packets.size();
        }
    }

    /** GATT callbacks of one device, moved to the main thread. */
    private final class Link extends BluetoothGattCallback {
        final BleDevice device;
        final GattConnectCallback callback;
        final Map<UUID, NotifyCallback> notifyCallbacks = new HashMap<>();
        final LinkedList<PendingWrite> writes = new LinkedList<>();
        MtuChangeCallback mtuCallback;
        BluetoothGatt gatt;
        /**
         * Set only after services are discovered; write, setMtu and isConnected depend on it.
         */
        boolean connected;
        /**
         * Set by disconnect and disconnectAll so onDisconnected can tell a requested disconnect
         * from a lost link.
         */
        boolean activeDisconnect;

        Link(BleDevice device, GattConnectCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        BluetoothGattCharacteristic characteristic(String serviceUuid, String uuid) {
            BluetoothGattService service = gatt == null ? null : gatt.getService(UUID.fromString(serviceUuid));
            return service == null ? null : service.getCharacteristic(UUID.fromString(uuid));
        }

        /**
         * Does not remove itself from links; connect, destroy and onServicesDiscovered do that.
         */
        void close() {
            connected = false;
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
        }

        void writeNext() {
            // Sends only the first remaining packet of the head write; the next is sent from
            // onCharacteristicWrite.
            PendingWrite write = writes.peek();
            if (write == null) {
                return;
            }
            write.characteristic.setValue(write.packets.get(0));
            // Uses write-without-response when the characteristic allows it, otherwise an
            // acknowledged write.
            write.characteristic.setWriteType((write.characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0
                    ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            // If the stack refuses the write, that whole write fails and the next queued one is
            // tried, repeating until one starts or the queue is empty.
            if (!gatt.writeCharacteristic(write.characteristic)) {
                writes.poll();
                write.callback.onWriteFailure(new BleError(BleError.CODE_OTHER, "gatt writeCharacteristic fail"));
                writeNext();
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Posted to the main handler like every other callback here, so the Link's state is
            // only changed on the main thread.
            mainHandler.post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // Success is not reported yet; onServicesDiscovered decides it.
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // Tells a drop after a successful connect from a failure during connect or
                    // discovery.
                    boolean wasConnected = connected;
                    connected = false;
                    // Removes only while the map still holds this Link, so a newer link made by
                    // connect for the same key stays.
                    links.remove(device.c(), this);
                    gatt.close();
                    // Queued writes and a waiting MTU request are failed before the connection
                    // callback runs.
                    List<PendingWrite> pending = new ArrayList<>(writes);
                    writes.clear();
                    MtuChangeCallback mtuChange = mtuCallback;
                    mtuCallback = null;
                    for (PendingWrite write : pending) {
                        write.callback.onWriteFailure(new BleError(BleError.CODE_OTHER, "This device is not connected!"));
                    }
                    if (mtuChange != null) {
                        mtuChange.onSetMtuFailure(new BleError(BleError.CODE_OTHER, "This device is not connected!"));
                    }
                    if (wasConnected) {
                        callback.onDisconnected(activeDisconnect, device, gatt, status);
                    } else {
                        callback.onConnectFail(device, new BleError(BleError.CODE_GATT, "Gatt Exception Occurred! status=" + status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mainHandler.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    connected = true;
                    callback.onConnectSuccess(device, gatt, status);
                } else {
                    // A failed discovery closes and drops the link, and the caller gets
                    // onConnectFail instead of onConnectSuccess.
                    close();
                    links.remove(device.c(), this);
                    callback.onConnectFail(device, new BleError(BleError.CODE_OTHER, "GATT discover services exception occurred!"));
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mainHandler.post(() -> {
                // Matched by characteristic UUID; descriptor writes for characteristics without a
                // registered callback are ignored.
                NotifyCallback notify = notifyCallbacks.get(descriptor.getCharacteristic().getUuid());
                if (notify == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    notify.onNotifySuccess();
                } else {
                    notifyCallbacks.remove(descriptor.getCharacteristic().getUuid());
                    notify.onNotifyFailure(new BleError(BleError.CODE_GATT, "Gatt Exception Occurred! status=" + status));
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The value is copied on the binder thread before posting, because the characteristic
            // may hold a newer value by the time the main thread runs.
            byte[] value = characteristic.getValue() == null ? new byte[0] : characteristic.getValue().clone();
            mainHandler.post(() -> {
                NotifyCallback notify = notifyCallbacks.get(characteristic.getUuid());
                if (notify != null) {
                    notify.onCharacteristicChanged(value);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            mainHandler.post(() -> {
                // The result is taken as belonging to the head of the queue, since only one packet
                // per link is in flight.
                PendingWrite write = writes.peek();
                if (write == null) {
                    return;
                }
                // A failed packet drops the rest of its write, and the queue moves on to the next
                // write.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    writes.poll();
                    write.callback.onWriteFailure(new BleError(BleError.CODE_GATT, "Gatt Exception Occurred! status=" + status));
                } else {
                    byte[] sent = write.packets.remove(0);
                    write.current++;
                    // Example: a 45-byte split write reports (1, 3), (2, 3) and (3, 3), each with
                    // that packet's bytes.
                    write.callback.onWriteSuccess(write.current, write.total, sent);
                    if (!write.packets.isEmpty()) {
                        writeNext();
                        return;
                    }
                    writes.poll();
                }
                writeNext();
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            mainHandler.post(() -> {
                // Taken and cleared first, so an MTU event nobody asked for is ignored.
                MtuChangeCallback mtuChange = mtuCallback;
                mtuCallback = null;
                if (mtuChange == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    mtuChange.onMtuChanged(mtu);
                } else {
                    mtuChange.onSetMtuFailure(new BleError(BleError.CODE_GATT, "Gatt Exception Occurred! status=" + status));
                }
            });
        }
    }
}
