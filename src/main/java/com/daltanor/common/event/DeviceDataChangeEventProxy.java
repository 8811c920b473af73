/*
 * Forwards a device data change to each registered DeviceDataChangeEvent holder. It wraps the call
 * in a Runnable and passes it to EventDispatcher with the isPostMainThread flag.
 */
package com.daltanor.common.event;

import com.daltanor.common.entity.device.DeviceEntity;
import com.daltanor.common.entity.device.DeviceInfoEntity;
import com.daltanor.lib.eventbus.EventProxy;

import unnamed.BaseEvent;
import unnamed.EventDispatcher;
import unnamed.EventHolder;

public class DeviceDataChangeEventProxy extends EventProxy<DeviceDataChangeEvent> implements DeviceDataChangeEvent {

    @Override
    public void onDeviceDataChange(final DeviceEntity deviceEntity, final DeviceInfoEntity deviceInfoEntity) {
        if (null != registers) {
            for (final EventHolder entry : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // Both entities are the same references for every receiver, so a receiver
                        // that mutates them changes what later receivers see.
                        if (entry.isValid()) {
                            ((DeviceDataChangeEvent) entry.getEvent()).onDeviceDataChange(deviceEntity, deviceInfoEntity);
                        }
                    }
                };
                EventDispatcher.dispatch((BaseEvent) entry.getEvent(), isPostMainThread, task);
            }
        }
    }
}
