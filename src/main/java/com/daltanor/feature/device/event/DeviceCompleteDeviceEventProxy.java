/*
 * Fans one onConnectDevice call out to every registered DeviceCompleteDeviceEvent listener. For
 * each registration it wraps the call in a Runnable and hands it to EventDispatcher with the
 * isPostMainThread flag inherited from EventProxy, passing device, ssid, password and deviceMac
 * unchanged.
 */
package com.daltanor.feature.device.event;

import com.daltanor.feature.device.repository.entity.DeviceScanModelEntity;
import com.daltanor.lib.eventbus.EventProxy;

import java.util.Map;

import unnamed.BaseEvent;
import unnamed.EventDispatcher;
import unnamed.EventRegister;
import unnamed.Registration;

public class DeviceCompleteDeviceEventProxy extends EventProxy<DeviceCompleteDeviceEvent> implements DeviceCompleteDeviceEvent {
    @Override
    public void onConnectDevice(DeviceScanModelEntity device,String ssid,String password, String deviceMac) {
        Map<DeviceCompleteDeviceEvent, Registration> registers = this.registers;
        if (registers == null) {
            return;
        }

        for (EventRegister register : registers.values()) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    // Activity is checked when the runnable runs, not when it is posted, so a
                    // listener that goes inactive in between is skipped.
                    if (register.isActive()) {
                        ((DeviceCompleteDeviceEvent) register.getTarget()).onConnectDevice(device,ssid,password,deviceMac);
                    }
                }
            };
            EventDispatcher.post((BaseEvent) register.getTarget(), isPostMainThread, run);
        }
    }

}
