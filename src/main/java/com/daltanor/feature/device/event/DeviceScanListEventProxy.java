/*
 * Relays two DeviceScanListEvent callbacks to every registered listener: onScanDeviceList with a
 * list of DeviceScanModelEntity, and the argument-free sendMessage. Each method copies the
 * inherited registers map reference and returns when it is null. It then posts one Runnable per
 * registration through EventDispatcher, which invokes the same method on the target only while
 * that target is active.
 */
package com.daltanor.feature.device.event;

import com.daltanor.feature.device.repository.entity.DeviceScanModelEntity;
import com.daltanor.lib.eventbus.EventProxy;

import java.util.List;
import java.util.Map;

import unnamed.BaseEvent;
import unnamed.EventDispatcher;
import unnamed.EventRegister;
import unnamed.Registration;

public class DeviceScanListEventProxy extends EventProxy<DeviceScanListEvent> implements DeviceScanListEvent {
    @Override
    public void onScanDeviceList(List<DeviceScanModelEntity> list) {
        Map<DeviceScanListEvent, Registration> registers = this.registers;
        if (registers == null) {
            return;
        }

        for (EventRegister register : registers.values()) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    if (register.isActive()) {
                        ((DeviceScanListEvent) register.getTarget()).onScanDeviceList(list);
                    }
                }
            };
            EventDispatcher.post((BaseEvent) register.getTarget(), isPostMainThread, run);
        }
    }

    /**
     * sendMessage carries no data and only relays the signal under the same activity check.
     */
    @Override
    public void sendMessage() {
        Map<DeviceScanListEvent, Registration> registers = this.registers;
        if (registers == null) {
            return;
        }

        for (EventRegister register : registers.values()) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    if (register.isActive()) {
                        ((DeviceScanListEvent) register.getTarget()).sendMessage();
                    }
                }
            };
            EventDispatcher.post((BaseEvent) register.getTarget(), isPostMainThread, run);
        }
    }

}
