/*
 * Binds EventProxy to BleStateEvent without adding any methods of its own.
 */
package com.daltanor.common.event.bluetooth;

import com.daltanor.lib.eventbus.EventProxy;

public class BleStateEventProxy extends EventProxy<BleStateEvent> implements BleStateEvent {

}
