/*
 * Relays read results to each listener in the inherited registers map, posting a Runnable per
 * Registration through EventPoster with the isPostMainThread flag. Each Runnable checks isValid
 * when it runs, so lapsed registrations are skipped, and a null map posts nothing.
 */
package com.daltanor.common.event.bluetooth;

import com.daltanor.lib.eventbus.EventProxy;

import java.util.Map;

import unnamed.Event;
import unnamed.EventPoster;
import unnamed.Registration;
import unnamed.BleError;

public class BleReadEventProxy extends EventProxy<BleReadEvent> implements BleReadEvent {

    @Override
    public void onReadSuccess(byte[] data) {
        Map<BleReadEvent, Registration> registers = this.registers;
        if (registers != null) {
            for (Registration registration : registers.values()) {
                // The data array is not copied here, so all listeners share one array and a change
                // made by one is seen by the others.
                EventPoster.post((Event) registration.getTarget(), isPostMainThread, new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isValid()) {
                            ((BleReadEvent) registration.getTarget()).onReadSuccess(data);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onReadFailure(BleError exception) {
        // Reading the field once keeps the null check and the loop on the same map.
        Map<BleReadEvent, Registration> registers = this.registers;
        if (registers != null) {
            for (Registration registration : registers.values()) {
                EventPoster.post((Event) registration.getTarget(), isPostMainThread, new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isValid()) {
                            ((BleReadEvent) registration.getTarget()).onReadFailure(exception);
                        }
                    }
                });
            }
        }
    }
}
