/*
 * Broadcasts a device selection to registered DeviceSelectEvent holders. Each holder gets its own
 * Runnable, handed to EventDispatcher with the receiver and isPostMainThread.
 */
package com.daltanor.common.event;

import com.daltanor.common.entity.device.DeviceEntity;
import com.daltanor.lib.eventbus.EventProxy;

import unnamed.BaseEvent;
import unnamed.EventDispatcher;
import unnamed.EventHolder;

public class DeviceSelectEventProxy extends EventProxy<DeviceSelectEvent> implements DeviceSelectEvent {

    @Override
    public void onDeviceSelect(final DeviceEntity deviceEntity) {
        // With no registers map the selection is dropped: nothing is queued and no error is
        // raised.
        if (null != registers) {
            for (final EventHolder entry : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (entry.isValid()) {
                            ((DeviceSelectEvent) entry.getEvent()).onDeviceSelect(deviceEntity);
                        }
                    }
                };
                EventDispatcher.dispatch((BaseEvent) entry.getEvent(), isPostMainThread, task);
            }
        }
    }
}
