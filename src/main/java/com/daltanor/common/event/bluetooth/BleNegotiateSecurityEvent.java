/*
 * Listener contract for the boolean outcome of a security negotiation.
 */
package com.daltanor.common.event.bluetooth;

import unnamed.Event;

public interface BleNegotiateSecurityEvent extends Event {
    void onNegotiateSecurityResult(boolean isSucc);
}
