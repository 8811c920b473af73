package com.daltanor.feature.device.event;

import com.daltanor.lib.eventbus.EventProxy;

import java.util.Map;

import unnamed.BaseEvent;
import unnamed.EventDispatcher;
import unnamed.EventRegister;

/**
 * Proxy that forwards onAllowAllPermission to each registered listener.
 */
public class DevicePermissionEventProxy extends EventProxy<DevicePermissionEvent> implements DevicePermissionEvent {
    @Override
    public void onAllowAllPermission() {
        // Copied to a local; a null map means nothing is sent.
        Map<DevicePermissionEvent, EventRegister> registers = this.registers;
        if (registers == null) {
            return;
        }

        for (EventRegister register : registers.values()) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    // Checked when the task runs, so a later dispatch still honours it.
                    if (register.b()) {
                        ((DevicePermissionEvent) register.a()).onAllowAllPermission();
                    }
                }
            };
            EventDispatcher.e((BaseEvent) register.a(), isPostMainThread, run);
        }
    }

}
