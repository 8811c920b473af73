/*
 * Listener contract for a read's returned bytes or its BleError.
 */
package com.daltanor.common.event.bluetooth;

import unnamed.Event;
import unnamed.BleError;

public interface BleReadEvent extends Event {
    void onReadSuccess(byte[] data);

    void onReadFailure(BleError exception);
}
