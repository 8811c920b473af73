/*
 * Receiver contract fired on a device data change; it delivers the device entity and its info
 * entity in one call.
 */
package com.daltanor.common.event;

import com.daltanor.common.entity.device.DeviceEntity;
import com.daltanor.common.entity.device.DeviceInfoEntity;

import unnamed.BaseEvent;

public interface DeviceDataChangeEvent extends BaseEvent {
    /**
     * 设备数据变更
     */
    void onDeviceDataChange(DeviceEntity deviceEntity, DeviceInfoEntity deviceInfoEntity);
}
