/*
 * Adapts the BleDevice-based connect callback to one keyed on ScanBleDevice. The three final
 * overrides wrap each BleDevice in a new ScanBleDevice and forward it to the matching hook.
 * Subclasses override only the hooks they need, since all of them do nothing by default.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.daltanor.common.executor.net.bluetooth.ScanBleDevice;

/** DeviceConnectManager's connect callback in terms of the app's ScanBleDevice (BleConnector). */
public abstract class GattConnectionCallback extends GattConnectCallback {

    public void onConnectFailure(ScanBleDevice device, BleError exception) {
    }

    public void onConnected(ScanBleDevice device, BluetoothGatt gatt, int status) {
    }

    public void onDisConnected(boolean isActiveDisConnected, ScanBleDevice device, BluetoothGatt gatt, int status) {
    }

    @Override
    public void onStartConnect() {
    }

    /**
     * Final, so a subclass cannot skip the wrapping. Each event builds a fresh ScanBleDevice, so
     * callers should not expect the same instance across calls.
     */
    @Override
    public final void onConnectFail(BleDevice bleDevice, BleError exception) {
        onConnectFailure(new ScanBleDevice(bleDevice), exception);
    }

    @Override
    public final void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
        onConnected(new ScanBleDevice(bleDevice), gatt, status);
    }

    @Override
    public final void onDisconnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
        onDisConnected(isActiveDisConnected, new ScanBleDevice(bleDevice), gatt, status);
    }
}
