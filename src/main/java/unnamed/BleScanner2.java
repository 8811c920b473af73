/*
 * Runs Android BLE scans through one shared instance. startScanWithListener prepares scanCallback,
 * builds filters and low-latency settings, and starts the platform scanner with
 * platformScanCallback, whose results and failures flow back into scanCallback or stopScan. The
 * state field allows one scan at a time, and the synchronized start and stop methods move it
 * between idle and scanning. scanCallback then passes events to the listener it holds: in device
 * mode the first finished result is handed to DeviceConnectManager to connect, and otherwise the
 * result list goes to a BleScanListener.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * ble scanning related manager.
 */
public class BleScanner2 {

    /**
     * Becomes scanning only after the platform accepted startScan, and returns to idle on a failed
     * start or in stopScan; a new start is refused unless it is idle.
     */
    public ScanState state = ScanState.STATE_IDLE;
    /**
     * The listener returned by getListener is cast to BleDeviceListener in device mode and to
     * BleScanListener otherwise, so the listener passed at start must match the mode.
     */
    public final BleScanCallback scanCallback = new BleScanCallback() {
        @Override
        public void onScanStarted(boolean success) {
            ScanListener scanListener = scanCallback.getListener();

            if (scanListener != null) {
                scanListener.onScanStarted(success);
            }
        }

        @Override
        public void onScanning(BleDevice result) {
            ScanListener scanListener = scanCallback.getListener();

            if (scanListener != null) {
                scanListener.onScanning(result);
            }
        }

        @Override
        public void onScanFinished(List<BleDevice> scanResultList) {
            if (scanCallback.isDeviceMode()) {
                BleDeviceListener deviceListener = (BleDeviceListener) scanCallback.getListener();

                // When no device was found, the device listener receives null and no connect is
                // attempted.
                if (scanResultList == null || scanResultList.size() < 1) {
                    if (deviceListener != null) {
                        deviceListener.onDeviceConnected(null);
                    }
                    return;
                }

                if (deviceListener != null) {
                    deviceListener.onDeviceConnected(scanResultList.get(0));
                }
                // The connect to the first result is posted to the main looper 100 ms later, after
                // the listener has already been given that device.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DeviceConnectManager.getInstance().connect(scanResultList.get(0), deviceListener);
                    }
                }, 100);
            } else {
                BleScanListener scanListener = (BleScanListener) scanCallback.getListener();
                if (scanListener != null) {
                    scanListener.onScanFinished(scanResultList);
                }
            }
        }

        @Override
        public void onDeviceDiscovered(BleDevice device) {
            if (scanCallback.isDeviceMode()) {
                BleDeviceListener deviceListener = (BleDeviceListener) scanCallback.getListener();
                if (deviceListener != null) {
                    deviceListener.onDeviceDiscovered(device);
                }

            } else {
                BleScanListener scanListener = (BleScanListener) scanCallback.getListener();
                if (scanListener != null) {
                    scanListener.onDeviceDiscovered(device);
                }
            }
        }
    };
    public final android.bluetooth.le.ScanCallback platformScanCallback = new android.bluetooth.le.ScanCallback() {
        @Override
        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
            // Results that lack a device are dropped before they reach scanCallback.
            if (result == null || result.getDevice() == null) {
                return;
            }
            // A result without a scan record passes null instead of raw advertising bytes.
            byte[] scanRecord = result.getScanRecord() != null ? result.getScanRecord().getBytes() : null;
            scanCallback.onScanResult(result.getDevice(), result.getRssi(), scanRecord);
        }

        @Override
        public void onScanFailed(int errorCode) {
            BleLogger.error("onScanFailed: " + errorCode);
            // The state check runs later on the main thread, so a scan already stopped by then is
            // left alone; otherwise stopScan resets state to idle.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (state == ScanState.STATE_SCANNING) {
                        stopScan();
                    }
                }
            });
        }
    };

    /**
     * Builds one platform filter for each pair of service UUID and name, and each filter also
     * carries the MAC when one is given. For example, two UUIDs, three names, non-fuzzy matching
     * and a MAC give six filters. Fuzzy matching with only names, no UUIDs and no MAC gives an
     * empty list.
     */
    public static List<android.bluetooth.le.ScanFilter> buildScanFilters(UUID[] serviceUuids,
                                                                         String[] names,
                                                                         String mac,
                                                                         boolean fuzzy) {
        List<android.bluetooth.le.ScanFilter> filters = new ArrayList<android.bluetooth.le.ScanFilter>();

        // Device names are only filtered on exact (non-fuzzy) matching.
        boolean useNameScanFilter = !fuzzy && names != null && names.length > 0;
        // A single null entry lets the nested loops run once over an absent list without adding
        // that criterion.
        String[] finalNames = useNameScanFilter ? names : new String[]{null};
        UUID[] finalServiceUuids = (serviceUuids != null && serviceUuids.length > 0)
                ? serviceUuids : new UUID[]{null};
        boolean hasMac = mac != null && mac.length() > 0;

        // With no criterion at all the list is returned empty, so the platform scan is unfiltered.
        if (!useNameScanFilter && (serviceUuids == null || serviceUuids.length == 0) && !hasMac) {
            return filters;
        }

        for (UUID serviceUuid : finalServiceUuids) {
            for (String name : finalNames) {
                android.bluetooth.le.ScanFilter.Builder builder = new android.bluetooth.le.ScanFilter.Builder();
                // A pair with an empty name and no UUID or MAC sets nothing and is skipped, so a
                // names array holding only empty strings can leave the list empty.
                boolean hasFilter = false;

                if (serviceUuid != null) {
                    builder.setServiceUuid(new ParcelUuid(serviceUuid));
                    hasFilter = true;
                }

                if (name != null && name.length() > 0) {
                    builder.setDeviceName(name);
                    hasFilter = true;
                }

                if (hasMac) {
                    builder.setDeviceAddress(mac);
                    hasFilter = true;
                }

                if (hasFilter) {
                    // A filter that the builder rejects at build time is logged and left out
                    // instead of failing the whole scan.
                    try {
                        filters.add(builder.build());
                    } catch (IllegalArgumentException exception) {
                        BleLogger.warn("ignore illegal scan filter: " + exception.getMessage());
                    }
                }
            }
        }

        return filters;
    }

    /**
     * Every scan uses low-latency mode, a callback for every matching advertisement, and
     * aggressive matching.
     */
    public static android.bluetooth.le.ScanSettings buildScanSettings() {
        android.bluetooth.le.ScanSettings.Builder builder = new android.bluetooth.le.ScanSettings.Builder()
                .setScanMode(android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_LATENCY);
        builder.setCallbackType(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .setMatchMode(android.bluetooth.le.ScanSettings.MATCH_MODE_AGGRESSIVE);
        return builder.build();
    }

    /**
     * instance and hold object
     */
    public static class Holder {
        /**
         * Created when Holder is first initialized, which the JVM does once and thread-safely on
         * first use.
         */
        public static final BleScanner2 INSTANCE = new BleScanner2();

        private Holder() {
        }

        public static BleScanner2 getInstance() {
            return INSTANCE;
        }
    }

    public static BleScanner2 getInstance() {
        return Holder.getInstance();
    }

    public void startScan(UUID[] serviceUuids, String[] names, String mac,
                          boolean fuzzy, long timeOut, BleScanListener scanListener) {
        startScanWithListener(serviceUuids, names, mac, fuzzy, false, timeOut, scanListener);
    }

    /**
     * Synchronized with stopScan so that another start or stop cannot interleave between the state
     * check and the move to scanning.
     */
    public final synchronized void startScanWithListener(UUID[] serviceUuids, String[] names, String mac,
                                                         boolean fuzzy, boolean deviceMode, long timeOut, ScanListener scanListener) {
        if (state != ScanState.STATE_IDLE) {
            BleLogger.warn("scan action already exists, complete the previous scan action first");
            // A refused start is reported straight to the given listener, because scanCallback was
            // not prepared for this call.
            if (scanListener != null) {
                scanListener.onScanStarted(false);
            }
            return;
        }

        // Runs before any exit below, so both the failure and the success report through
        // notifyScanStarted come after scanCallback has this call's settings and listener.
        scanCallback.prepareScan(names, mac, fuzzy, deviceMode, timeOut, scanListener);
        BluetoothLeScanner scanner = null;
        BluetoothAdapter adapter = DeviceConnectManager.getInstance().getBluetoothAdapter();
        if (adapter != null) {
            try {
                scanner = adapter.getBluetoothLeScanner();
            } catch (SecurityException e) {
                BleLogger.error("startScan missing permission: " + e.getMessage());
            }
        }
        // A missing adapter, a missing LE scanner or a permission error leaves state idle and
        // reports a failed start.
        if (scanner == null) {
            state = ScanState.STATE_IDLE;
            scanCallback.notifyScanStarted(false);
            return;
        }

        boolean started = false;
        // Exceptions thrown by the platform are logged and turn into a failed start instead of
        // escaping the method.
        try {
            scanner.startScan(
                    buildScanFilters(serviceUuids, names, mac, fuzzy),
                    buildScanSettings(),
                    platformScanCallback);
            started = true;
        } catch (SecurityException e) {
            BleLogger.error("startScan missing permission: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            BleLogger.error("startScan illegal argument: " + e.getMessage());
        } catch (IllegalStateException e) {
            BleLogger.error("startScan illegal state: " + e.getMessage());
        }

        state = started ? ScanState.STATE_SCANNING : ScanState.STATE_IDLE;
        scanCallback.notifyScanStarted(started);
    }

    public synchronized void stopScan() {
        // Stopping while idle does nothing, so repeated stops have no effect.
        if (state == ScanState.STATE_IDLE) {
            return;
        }

        BluetoothLeScanner scanner = null;
        BluetoothAdapter adapter = DeviceConnectManager.getInstance().getBluetoothAdapter();
        if (adapter != null) {
            try {
                scanner = adapter.getBluetoothLeScanner();
            } catch (SecurityException e) {
                BleLogger.error("stopScan missing permission: " + e.getMessage());
            }
        }
        // Without a scanner the platform call is skipped, but state and scanCallback are still
        // reset below.
        if (scanner != null) {
            try {
                scanner.stopScan(platformScanCallback);
            } catch (SecurityException e) {
                BleLogger.error("stopScan missing permission: " + e.getMessage());
            } catch (IllegalStateException e) {
                BleLogger.error("stopScan illegal state: " + e.getMessage());
            }
        }

        // The reset also happens when the platform stop threw, so the next start is not refused as
        // busy.
        state = ScanState.STATE_IDLE;
        scanCallback.stopScan();
    }
}
