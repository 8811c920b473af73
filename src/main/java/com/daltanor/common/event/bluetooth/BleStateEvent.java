package com.daltanor.common.event.bluetooth;

import unnamed.Event;

/**
 * <p/>
 * Describe:蓝牙状态事件
 */
public interface BleStateEvent extends Event {
}
