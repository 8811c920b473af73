/*
 * Abstract BLE callback: subclasses must handle a connected device, and handling a discovered
 * device is an optional no-op override.
 */
package unnamed;

import com.clj.fastble.data.BleDevice;

public abstract class BleDeviceListener extends BleCallback implements BleScanHandler {
    public abstract void onDeviceConnected(BleDevice bleDevice);

    public void onDeviceDiscovered(BleDevice bleDevice) {
    }
}
