package com.daltanor.feature.device.event;

import com.daltanor.lib.eventbus.EventProxy;

import java.util.Map;

import unnamed.BaseEvent;
import unnamed.EventDispatcher;
import unnamed.EventRegister;

/**
 * Proxy that sends onDeviceRemove to every registered listener.
 */
public class DeviceRemoveEventProxy extends EventProxy<DeviceRemoveEvent> implements DeviceRemoveEvent {

    @Override
    public void onDeviceRemove(long deviceId) {
        // Copied to a local so the null check and the loop agree.
        Map<DeviceRemoveEvent, EventRegister> registers = this.registers;
        if (registers == null) {
            return;
        }

        for (EventRegister register : registers.values()) {
            // deviceId is captured as a primitive copy for the task.
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    if (register.b()) {
                        ((DeviceRemoveEvent) register.a()).onDeviceRemove(deviceId);
                    }
                }
            };
            EventDispatcher.e((BaseEvent) register.a(), isPostMainThread, run);
        }
    }
}
