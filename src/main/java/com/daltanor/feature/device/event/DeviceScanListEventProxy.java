package com.daltanor.feature.device.event;

import com.daltanor.feature.device.repository.entity.DeviceScanModelEntity;
import com.daltanor.lib.eventbus.EventProxy;

import java.util.List;
import java.util.Map;

import unnamed.BaseEvent;
import unnamed.EventDispatcher;
import unnamed.EventRegister;

/**
 * Proxy for both scan-list callbacks, each fanned out to all registered listeners.
 */
public class DeviceScanListEventProxy extends EventProxy<DeviceScanListEvent> implements DeviceScanListEvent {
    @Override
    public void onScanDeviceList(List<DeviceScanModelEntity> list) {
        // Copied to a local; a null map means no listener is called.
        Map<DeviceScanListEvent, EventRegister> registers = this.registers;
        if (registers == null) {
            return;
        }

        for (EventRegister register : registers.values()) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    // The same list instance goes to every listener.
                    if (register.b()) {
                        ((DeviceScanListEvent) register.a()).onScanDeviceList(list);
                    }
                }
            };
            EventDispatcher.e((BaseEvent) register.a(), isPostMainThread, run);
        }
    }

    /**
     * Fans out the argument-less sendMessage call the same way as onScanDeviceList.
     */
    @Override
    public void sendMessage() {
        Map<DeviceScanListEvent, EventRegister> registers = this.registers;
        if (registers == null) {
            return;
        }

        for (EventRegister register : registers.values()) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    // Checked when the task runs, not when it is queued.
                    if (register.b()) {
                        ((DeviceScanListEvent) register.a()).sendMessage();
                    }
                }
            };
            EventDispatcher.e((BaseEvent) register.a(), isPostMainThread, run);
        }
    }

}
