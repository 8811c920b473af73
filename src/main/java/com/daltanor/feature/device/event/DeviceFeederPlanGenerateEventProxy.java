/*
 * Forwards a generated DeviceFeederPlanList to every registered DeviceFeederPlanGenerateEvent
 * listener. It posts one Runnable per registration through EventDispatcher, passing the listener
 * target and the inherited isPostMainThread flag.
 */
package com.daltanor.feature.device.event;

import com.daltanor.common.entity.device.DeviceFeederPlanList;
import com.daltanor.lib.eventbus.EventProxy;

import java.util.Map;

import unnamed.BaseEvent;
import unnamed.EventDispatcher;
import unnamed.EventRegister;
import unnamed.Registration;

public class DeviceFeederPlanGenerateEventProxy extends EventProxy<DeviceFeederPlanGenerateEvent> implements DeviceFeederPlanGenerateEvent {
    @Override
    public void onDeviceFeederPlanGenerate(DeviceFeederPlanList planList) {
        Map<DeviceFeederPlanGenerateEvent, Registration> registers = this.registers;
        if (registers == null) {
            // With no registers map there is nobody to notify, so the call does nothing.
            return;
        }

        for (EventRegister register : registers.values()) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    if (register.isActive()) {
                        ((DeviceFeederPlanGenerateEvent) register.getTarget()).onDeviceFeederPlanGenerate(planList);
                    }
                }
            };
            // Every listener receives the same planList reference.
            EventDispatcher.post((BaseEvent) register.getTarget(), isPostMainThread, run);
        }
    }

}
