/*
 * Callback contract extending BaseEvent whose one method receives a device id as a long.
 */
package com.daltanor.feature.device.event;

import unnamed.BaseEvent;

public interface DeviceRemoveEvent extends BaseEvent {
    void onDeviceRemove(long deviceId);
}
