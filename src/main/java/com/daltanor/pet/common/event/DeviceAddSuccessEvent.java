/*
 * Event-bus listener with a single no-argument callback.
 */
package com.daltanor.pet.common.event;

import com.daltanor.lib.eventbus.EventListener;

public interface DeviceAddSuccessEvent extends EventListener {

    /**
     * 添加设备成功
     */
    void onDeviceAddSuccess();
}
