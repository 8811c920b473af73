/*
 * Receiver contract notified with the DeviceEntity that was selected.
 */
package com.daltanor.common.event;

import com.daltanor.common.entity.device.DeviceEntity;

import unnamed.BaseEvent;

public interface DeviceSelectEvent extends BaseEvent {
    /**
     * 选中的设备
     */
    void onDeviceSelect(DeviceEntity deviceEntity);
}
