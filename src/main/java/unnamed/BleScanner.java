/*
 * Runs a BLE scan through the shared DeviceConnectManager and reports its progress through three
 * callbacks the caller supplies. startScan checks for BLE hardware and scan permission,
 * initialises the manager if needed, sets a scan rule and starts scanning with the one listener
 * built in the constructor. That listener logs each event and passes it on: each non-null device
 * goes to onDeviceFound, a failed start goes to onFailure and the end of the scan goes to
 * onFinished. stopScan cancels through the same manager.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.clj.fastble.data.BleDevice;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BleScanner {

    public final Context context;

    public final BooleanCallback onDeviceFound;

    public final Function0 onFailure;

    public final Function0 onFinished;

    public final BleScanListener scanCallback;

    public BleScanner(Context context, BooleanCallback onDeviceFound, Function0 onFailure, Function0 onFinished) {
        this.context = context;
        this.onDeviceFound = onDeviceFound;
        this.onFailure = onFailure;
        this.onFinished = onFinished;
        // The listener is created once per scanner, so every startScan call reuses it.
        this.scanCallback = new BleScanListener() {
            @Override
            public void onScanStarted(boolean success) {
                if (success) {
                    Logger.debug("BLE scan started (scanning all devices)");
                } else {
                    Logger.error("BLE scan failed to start");
                    getFailureCallback(BleScanner.this).invoke();
                }
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Null devices are dropped with no log line and no callback.
                if (bleDevice == null) {
                    return;
                }
                String s = BleDeviceNames.getName(bleDevice);
                // When getName returns null, the log shows the value of c() instead; only the log
                // line changes, and the callback still gets the whole device.
                if(s == null) {
                    s = bleDevice.c();
                }
                Logger.debug("Scanned Device - Name: '" + s + "', Address: " + bleDevice.c());
                getDeviceFoundCallback(BleScanner.this).invoke(bleDevice);
            }

            @Override
            public void onScanFinished(List scanResultList) {
                Logger.debug("BLE scan finished");
                getFinishedCallback(BleScanner.this).invoke();
            }

            @Override
            public void onDeviceDetected(BleDevice bleDevice) {

            }
        };
    }

    /**
     * These defaults do nothing and return Unit.INSTANCE, which is what Function0 needs.
     */
    public static Unit defaultDeviceFound() {
        return Unit.INSTANCE;
    }

    public static Unit defaultFailure() {
        return Unit.INSTANCE;
    }

    public static final BooleanCallback getDeviceFoundCallback(BleScanner scanner) {
        return scanner.onDeviceFound;
    }

    public static final Function0 getFailureCallback(BleScanner scanner) {
        return scanner.onFailure;
    }

    public static final Function0 getFinishedCallback(BleScanner scanner) {
        return scanner.onFinished;
    }

    // Bits 4 and 8 of the mask select the default failure and finish callbacks.
    public BleScanner(Context context, BooleanCallback onDeviceFound, Function0 onFailure, Function0 onFinished, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, onDeviceFound, (defaultsMask & 4) != 0 ? BleScanner::defaultFailure : onFailure, (defaultsMask & 8) != 0 ? BleScanner::defaultDeviceFound : onFinished);
    }

    public final boolean hasBluetoothLe() {
        return this.context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
    }

    public final boolean hasScanPermission() {
        // From API 31 the check is BLUETOOTH_SCAN, and below that it is ACCESS_FINE_LOCATION; 0 is
        // PackageManager.PERMISSION_GRANTED.
        if (Build.VERSION.SDK_INT >= 31) {
            return ContextCompat.checkSelfPermission(this.context, "android.permission.BLUETOOTH_SCAN") == 0;
        }
        return ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == 0;
    }

    public final void startScan() {
        // Each failed check calls onFailure once and returns, so the manager is never touched
        // without hardware support and permission.
        if (!hasBluetoothLe()) {
            this.onFailure.invoke();
            return;
        }
        if (!hasScanPermission()) {
            Logger.warn("Missing required permission for BLE scan");
            this.onFailure.invoke();
            return;
        }
        try {
            DeviceConnectManager fastBleManager = DeviceConnectManager.getInstance();
            // init runs only while the shared manager is uninitialised, and it gets the
            // application context cast to Application.
            if (!StateChecker.isInitialized(fastBleManager)) {
                Context applicationContext = this.context.getApplicationContext();
                fastBleManager.init((Application) applicationContext);
            }
            // A new rule with a timeout of 0 is installed on every start, before scan is called.
            fastBleManager.initScanRule(new ScanRuleConfig.Builder()
                    .setScanTimeout(0L)
                    .build());
            fastBleManager.scan(this.scanCallback);
        } catch (Exception e) {
            Logger.error("Failed to start BLE scan", e);
            this.onFailure.invoke();
        }
    }
    public final void stopScan() {
        // Errors while cancelling are only logged, and stopScan itself calls no callback.
        try {
            DeviceConnectManager.getInstance().cancelScan();
            Logger.debug("BLE scan stopped");
        } catch (Exception e) {
            Logger.error("Error stopping scan", e);
        }
    }
}
