/*
 * Fans out each BleGattEvent callback to the listeners stored in the inherited registers map.
 * Every method follows one pattern: copy the registers reference and do nothing if it is null.
 * Otherwise, for each Registration, it posts a separate Runnable through EventPoster with the
 * listener and the inherited isPostMainThread flag. When a Runnable runs it checks isValid first,
 * so a listener whose registration lapses between posting and running is not called. Arguments are
 * captured at posting time and forwarded unchanged.
 */
package com.daltanor.common.event.bluetooth;

import android.bluetooth.BluetoothGatt;

import com.daltanor.common.executor.net.bluetooth.ScanBleDevice;
import com.daltanor.lib.eventbus.EventProxy;

import java.util.Map;

import unnamed.Event;
import unnamed.EventPoster;
import unnamed.Registration;
import unnamed.BleError;

public class BleGattEventProxy extends EventProxy<BleGattEvent> implements BleGattEvent {

    @Override
    public void onStartConnect() {
        // A local copy keeps the null check and the loop on one map even if the field is
        // reassigned meanwhile.
        Map<BleGattEvent, Registration> registers = this.registers;
        if (registers != null) {
            for (Registration registration : registers.values()) {
                // Each iteration gets its own Runnable bound to that iteration's Registration, so
                // each task calls the target of the registration it was created for.
                EventPoster.post((Event) registration.getTarget(), isPostMainThread, new Runnable() {
                    @Override
                    public void run() {
                        // Validity is checked when the task runs, not when it is posted.
                        if (registration.isValid()) {
                            ((BleGattEvent) registration.getTarget()).onStartConnect();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onConnectFail(ScanBleDevice bleDevice, BleError exception) {
        Map<BleGattEvent, Registration> registers = this.registers;
        if (registers != null) {
            // The same BleError and ScanBleDevice instances go to every listener.
            for (Registration registration : registers.values()) {
                EventPoster.post((Event) registration.getTarget(), isPostMainThread, new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isValid()) {
                            ((BleGattEvent) registration.getTarget()).onConnectFail(bleDevice, exception);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onConnectSuccess(ScanBleDevice bleDevice, BluetoothGatt gatt, int status) {
        Map<BleGattEvent, Registration> registers = this.registers;
        if (registers != null) {
            for (Registration registration : registers.values()) {
                EventPoster.post((Event) registration.getTarget(), isPostMainThread, new Runnable() {
                    @Override
                    public void run() {
                        // gatt and status are forwarded exactly as received; no check of the
                        // status value is made here.
                        if (registration.isValid()) {
                            ((BleGattEvent) registration.getTarget()).onConnectSuccess(bleDevice, gatt, status);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, ScanBleDevice device, BluetoothGatt gatt, int status) {
        Map<BleGattEvent, Registration> registers = this.registers;
        if (registers != null) {
            for (Registration registration : registers.values()) {
                // isActiveDisConnected is passed through untouched, leaving listeners to tell the
                // two disconnect cases apart.
                EventPoster.post((Event) registration.getTarget(), isPostMainThread, new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isValid()) {
                            ((BleGattEvent) registration.getTarget()).onDisConnected(isActiveDisConnected, device, gatt, status);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onGattReady(ScanBleDevice bleDevice) {
        // With an empty map the loop posts nothing and the call has no effect.
        Map<BleGattEvent, Registration> registers = this.registers;
        if (registers != null) {
            for (Registration registration : registers.values()) {
                EventPoster.post((Event) registration.getTarget(), isPostMainThread, new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isValid()) {
                            ((BleGattEvent) registration.getTarget()).onGattReady(bleDevice);
                        }
                    }
                });
            }
        }
    }
}
