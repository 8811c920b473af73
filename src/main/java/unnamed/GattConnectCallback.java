package unnamed;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;

/**
 * Connection events of one device, delivered on the main thread by DeviceConnectManager.
 */
public abstract class GattConnectCallback {
    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice bleDevice, BleError exception);

    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    public abstract void onDisconnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status);
}
