/*
 * Relays MTU-change and MTU-failure calls to each listener in the inherited registers map. It
 * posts one Runnable per Registration through EventPoster with the isPostMainThread flag. Each
 * Runnable checks isValid at run time before calling the listener, and a null map makes the call a
 * no-op.
 */
package com.daltanor.common.event.bluetooth;

import com.daltanor.common.executor.net.bluetooth.ScanBleDevice;
import com.daltanor.lib.eventbus.EventProxy;

import java.util.Map;

import unnamed.Event;
import unnamed.EventPoster;
import unnamed.Registration;
import unnamed.BleError;

public class BleMtuChangedEventProxy extends EventProxy<BleMtuChangedEvent> implements BleMtuChangedEvent {

    @Override
    public void onMtuChanged(ScanBleDevice device, int mtu) {
        // The local copy keeps the check and the loop on one map.
        Map<BleMtuChangedEvent, Registration> registers = this.registers;
        if (registers != null) {
            for (Registration registration : registers.values()) {
                // The mtu int is forwarded exactly as received; no range check is made here.
                EventPoster.post((Event) registration.getTarget(), isPostMainThread, new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isValid()) {
                            ((BleMtuChangedEvent) registration.getTarget()).onMtuChanged(device, mtu);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onSetMTUFailure(ScanBleDevice bleDevice, BleError exception) {
        Map<BleMtuChangedEvent, Registration> registers = this.registers;
        if (registers != null) {
            for (Registration registration : registers.values()) {
                // Every listener gets the same ScanBleDevice and BleError instances.
                EventPoster.post((Event) registration.getTarget(), isPostMainThread, new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isValid()) {
                            ((BleMtuChangedEvent) registration.getTarget()).onSetMTUFailure(bleDevice, exception);
                        }
                    }
                });
            }
        }
    }
}
