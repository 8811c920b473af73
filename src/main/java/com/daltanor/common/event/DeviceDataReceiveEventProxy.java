/*
 * Relays a byte array received for a ScanBleDevice to every registered DeviceDataReceiveEvent
 * holder, queuing one task per holder through EventDispatcher.
 */
package com.daltanor.common.event;

import com.daltanor.common.executor.net.bluetooth.ScanBleDevice;
import com.daltanor.lib.eventbus.EventProxy;

import unnamed.BaseEvent;
import unnamed.EventDispatcher;
import unnamed.EventHolder;

public class DeviceDataReceiveEventProxy extends EventProxy<DeviceDataReceiveEvent> implements DeviceDataReceiveEvent {

    @Override
    public void onDeviceDataReceive(ScanBleDevice device, byte[] data) {
        if (null != registers) {
            for (final EventHolder entry : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // The same data array is handed to each receiver, so writes by one
                        // receiver are visible to the others and to the caller.
                        if (entry.isValid()) {
                            ((DeviceDataReceiveEvent) entry.getEvent()).onDeviceDataReceive(device, data);
                        }
                    }
                };
                EventDispatcher.dispatch((BaseEvent) entry.getEvent(), isPostMainThread, task);
            }
        }
    }
}
