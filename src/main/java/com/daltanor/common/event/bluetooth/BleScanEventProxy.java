/*
 * Relays scan-start, per-device and scan-finish calls to each listener in the inherited registers
 * map. For every Registration, one Runnable is posted through EventPoster with the listener and
 * the isPostMainThread flag. The Runnable calls the listener only when isValid still holds at run
 * time. A null map turns each call into a no-op.
 */
package com.daltanor.common.event.bluetooth;

import com.daltanor.common.executor.net.bluetooth.ScanBleDevice;
import com.daltanor.lib.eventbus.EventProxy;

import java.util.List;
import java.util.Map;

import unnamed.Event;
import unnamed.EventPoster;
import unnamed.Registration;

public class BleScanEventProxy extends EventProxy<BleScanEvent> implements BleScanEvent {

    @Override
    public void onScanFinished(List<ScanBleDevice> bleDeviceList) {
        Map<BleScanEvent, Registration> registers = this.registers;
        if (registers != null) {
            for (Registration registration : registers.values()) {
                // The device list is passed by reference, not copied here. Every listener shares
                // it and sees any change made to it by the caller or by another listener.
                EventPoster.post((Event) registration.getTarget(), isPostMainThread, new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isValid()) {
                            ((BleScanEvent) registration.getTarget()).onScanFinished(bleDeviceList);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onScanStarted(boolean success) {
        Map<BleScanEvent, Registration> registers = this.registers;
        if (registers != null) {
            for (Registration registration : registers.values()) {
                EventPoster.post((Event) registration.getTarget(), isPostMainThread, new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isValid()) {
                            ((BleScanEvent) registration.getTarget()).onScanStarted(success);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onScanning(ScanBleDevice device) {
        Map<BleScanEvent, Registration> registers = this.registers;
        if (registers != null) {
            for (Registration registration : registers.values()) {
                // onScanning posts one task per listener for each device, so frequent calls add
                // tasks in proportion to the number of registrations.
                EventPoster.post((Event) registration.getTarget(), isPostMainThread, new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isValid()) {
                            ((BleScanEvent) registration.getTarget()).onScanning(device);
                        }
                    }
                });
            }
        }
    }
}
