/*
 * Delivers onDeviceRemove(deviceId) to every registered DeviceRemoveEvent listener. Each
 * registration gets its own Runnable, posted via EventDispatcher with the inherited
 * isPostMainThread flag.
 */
package com.daltanor.feature.device.event;

import com.daltanor.lib.eventbus.EventProxy;

import java.util.Map;

import unnamed.BaseEvent;
import unnamed.EventDispatcher;
import unnamed.EventRegister;
import unnamed.Registration;

public class DeviceRemoveEventProxy extends EventProxy<DeviceRemoveEvent> implements DeviceRemoveEvent {

    @Override
    public void onDeviceRemove(long deviceId) {
        Map<DeviceRemoveEvent, Registration> registers = this.registers;
        if (registers == null) {
            return;
        }

        for (EventRegister register : registers.values()) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    // The primitive deviceId is captured by value, and the call is made only if
                    // the registration is still active at run time.
                    if (register.isActive()) {
                        ((DeviceRemoveEvent) register.getTarget()).onDeviceRemove(deviceId);
                    }
                }
            };
            EventDispatcher.post((BaseEvent) register.getTarget(), isPostMainThread, run);
        }
    }
}
