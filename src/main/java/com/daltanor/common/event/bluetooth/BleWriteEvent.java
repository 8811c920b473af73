/*
 * Listener contract for write success with current, total and just-written bytes, or a BleError
 * failure.
 */
package com.daltanor.common.event.bluetooth;

import unnamed.Event;
import unnamed.BleError;

public interface BleWriteEvent extends Event {
    void onWriteSuccess(int current, int total, byte[] justWrite);

    void onWriteFailure(BleError exception);
}
