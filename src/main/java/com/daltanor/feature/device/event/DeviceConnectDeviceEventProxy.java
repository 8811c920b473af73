/*
 * Relays two callbacks to every DeviceConnectDeviceEvent listener held in the inherited registers
 * map: onConnectDevice with a scanned device entity, and onConnectWaterDevice with a
 * BluDeviceInfoEntity. Both methods take the same steps: copy the map reference, return if it is
 * null, then post one Runnable per registration through EventDispatcher.
 */
package com.daltanor.feature.device.event;

import com.daltanor.feature.device.repository.entity.BluDeviceInfoEntity;
import com.daltanor.feature.device.repository.entity.DeviceScanModelEntity;
import com.daltanor.lib.eventbus.EventProxy;

import java.util.Map;

import unnamed.BaseEvent;
import unnamed.EventDispatcher;
import unnamed.EventRegister;
import unnamed.Registration;

public class DeviceConnectDeviceEventProxy extends EventProxy<DeviceConnectDeviceEvent> implements DeviceConnectDeviceEvent {
    @Override
    public void onConnectDevice(DeviceScanModelEntity scanDevice) {
        // The field is read once, so the null check and the loop use the same map even if the
        // field is reassigned meanwhile.
        Map<DeviceConnectDeviceEvent, Registration> registers = this.registers;
        if (registers == null) {
            return;
        }

        for (EventRegister register : registers.values()) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    // This is checked at run time, so a registration that stops being active
                    // before the runnable executes receives nothing.
                    if (register.isActive()) {
                        ((DeviceConnectDeviceEvent) register.getTarget()).onConnectDevice(scanDevice);
                    }
                }
            };
            EventDispatcher.post((BaseEvent) register.getTarget(), isPostMainThread, run);
        }
    }

    @Override
    public void onConnectWaterDevice(BluDeviceInfoEntity scanDevice) {
        Map<DeviceConnectDeviceEvent, Registration> registers = this.registers;
        if (registers == null) {
            return;
        }

        for (EventRegister register : registers.values()) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    if (register.isActive()) {
                        ((DeviceConnectDeviceEvent) register.getTarget()).onConnectWaterDevice(scanDevice);
                    }
                }
            };
            EventDispatcher.post((BaseEvent) register.getTarget(), isPostMainThread, run);
        }
    }

}
