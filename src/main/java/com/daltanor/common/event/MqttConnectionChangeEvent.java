/*
 * Marker contract extending BaseEvent that declares no callbacks of its own.
 */
package com.daltanor.common.event;

import unnamed.BaseEvent;

public interface MqttConnectionChangeEvent extends BaseEvent {
}
