/*
 * Proxy for the marker contract; it adds nothing beyond what EventProxy provides.
 */
package com.daltanor.common.event;

import com.daltanor.lib.eventbus.EventProxy;

public class MqttConnectionChangeEventProxy extends EventProxy<MqttConnectionChangeEvent> implements MqttConnectionChangeEvent {

}
