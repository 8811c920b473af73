/*
 * Listener contract for the stages of a Bluetooth LE GATT connection: start, failure with a
 * BleError, success and disconnection with a BluetoothGatt and status code, and readiness.
 */
package com.daltanor.common.event.bluetooth;

import android.bluetooth.BluetoothGatt;

import com.daltanor.common.executor.net.bluetooth.ScanBleDevice;

import unnamed.Event;
import unnamed.BleError;

public interface BleGattEvent extends Event {
    void onStartConnect();

    void onConnectFail(ScanBleDevice bleDevice, BleError exception);

    void onConnectSuccess(ScanBleDevice bleDevice, BluetoothGatt gatt, int status);

    void onDisConnected(boolean isActiveDisConnected, ScanBleDevice device, BluetoothGatt gatt, int status);

    void onGattReady(ScanBleDevice bleDevice);
}
