/*
 * Relays the negotiation result to each listener in the inherited registers map by posting one
 * Runnable per Registration through EventPoster with the isPostMainThread flag. The Runnable calls
 * the listener only if its registration is still valid when it runs, and a null map posts nothing.
 */
package com.daltanor.common.event.bluetooth;

import com.daltanor.lib.eventbus.EventProxy;

import java.util.Map;

import unnamed.Event;
import unnamed.EventPoster;
import unnamed.Registration;

public class BleNegotiateSecurityEventProxy extends EventProxy<BleNegotiateSecurityEvent> implements BleNegotiateSecurityEvent {


    @Override
    public void onNegotiateSecurityResult(boolean isSucc) {
        Map<BleNegotiateSecurityEvent, Registration> registers = this.registers;
        if (registers != null) {
            for (Registration registration : registers.values()) {
                EventPoster.post((Event) registration.getTarget(), isPostMainThread, new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isValid()) {
                            ((BleNegotiateSecurityEvent) registration.getTarget()).onNegotiateSecurityResult(isSucc);
                        }
                    }
                });
            }
        }
    }
}
