/*
 * Exception for a Bluetooth GATT failure that keeps the GATT handle and raw status code, while
 * passing a fixed code 101 and a generic message to its parent.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;

public class GattException extends WriteTarget {

    public BluetoothGatt gatt;

    public int gattStatus;

    public GattException(BluetoothGatt gatt, int status) {
        super(101, "Gatt Exception Occurred! ");
        this.gatt = gatt;
        this.gattStatus = status;
    }

    @Override
    public String toString() {
        return "ConnectException{" +
                "gattStatus=" + gattStatus +
                ", bluetoothGatt=" + gatt +
                "} " + super.toString();
    }
}
