/*
 * Listener contract reporting a device's new MTU value, or a BleError when setting the MTU fails.
 */
package com.daltanor.common.event.bluetooth;

import com.daltanor.common.executor.net.bluetooth.ScanBleDevice;

import unnamed.Event;
import unnamed.BleError;

public interface BleMtuChangedEvent extends Event {
    void onMtuChanged(ScanBleDevice device, int mtu);

    void onSetMTUFailure(ScanBleDevice bleDevice, BleError exception);
}
