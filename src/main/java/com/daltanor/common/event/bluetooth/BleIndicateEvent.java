/*
 * Listener contract for indication setup results and for data arriving from a characteristic.
 */
package com.daltanor.common.event.bluetooth;

import unnamed.Event;
import unnamed.BleError;

public interface BleIndicateEvent extends Event {

    void onCharacteristicChanged(byte[] data);

    void onIndicateSuccess();

    void onIndicateFailure(BleError exception);
}
