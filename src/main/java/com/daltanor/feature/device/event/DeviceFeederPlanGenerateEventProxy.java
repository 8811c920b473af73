package com.daltanor.feature.device.event;

import com.daltanor.common.entity.device.DeviceFeederPlanList;
import com.daltanor.lib.eventbus.EventProxy;

import java.util.Map;

import unnamed.BaseEvent;
import unnamed.EventDispatcher;
import unnamed.EventRegister;

/**
 * Proxy that forwards the generated plan list to every registered listener.
 */
public class DeviceFeederPlanGenerateEventProxy extends EventProxy<DeviceFeederPlanGenerateEvent> implements DeviceFeederPlanGenerateEvent {
    @Override
    public void onDeviceFeederPlanGenerate(DeviceFeederPlanList planList) {
        // Copied to a local so the null check and the loop see the same map.
        Map<DeviceFeederPlanGenerateEvent, EventRegister> registers = this.registers;
        if (registers == null) {
            return;
        }

        for (EventRegister register : registers.values()) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    // The same planList object goes to every listener.
                    if (register.b()) {
                        ((DeviceFeederPlanGenerateEvent) register.a()).onDeviceFeederPlanGenerate(planList);
                    }
                }
            };
            EventDispatcher.e((BaseEvent) register.a(), isPostMainThread, run);
        }
    }

}
