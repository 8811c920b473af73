/*
 * Listener contract for five update notifications; only onTimestampAdjust takes an argument, the
 * is24Hour flag.
 */
package com.daltanor.common.event;

import unnamed.BaseEvent;

/**
 * 个人设置修改回调
 */
public interface ProfileUpdateEvent extends BaseEvent {


    void onUpdateDisplayConfig();

    void onTimestampAdjust(boolean is24Hour);

    void onUploadDeviceInfo();

    void onUpdatePublicIpInfo();

    void onConfigUpdate();
}
