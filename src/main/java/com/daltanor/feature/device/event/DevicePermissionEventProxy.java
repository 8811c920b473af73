/*
 * Broadcasts the argument-free onAllowAllPermission callback to each registered
 * DevicePermissionEvent listener, posting one Runnable per registration through EventDispatcher.
 */
package com.daltanor.feature.device.event;

import com.daltanor.lib.eventbus.EventProxy;

import java.util.Map;

import unnamed.BaseEvent;
import unnamed.EventDispatcher;
import unnamed.EventRegister;
import unnamed.Registration;

public class DevicePermissionEventProxy extends EventProxy<DevicePermissionEvent> implements DevicePermissionEvent {
    @Override
    public void onAllowAllPermission() {
        Map<DevicePermissionEvent, Registration> registers = this.registers;
        if (registers == null) {
            return;
        }

        for (EventRegister register : registers.values()) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    // Each runnable re-checks isActive on its own registration when it finally
                    // runs, so a listener deactivated after posting but before execution is
                    // skipped.
                    if (register.isActive()) {
                        ((DevicePermissionEvent) register.getTarget()).onAllowAllPermission();
                    }
                }
            };
            EventDispatcher.post((BaseEvent) register.getTarget(), isPostMainThread, run);
        }
    }

}
