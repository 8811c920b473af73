/*
 * Relays BleIndicateEvent calls to each listener in the inherited registers map. For every
 * Registration, a separate Runnable is posted via EventPoster with the listener and the
 * isPostMainThread flag. That Runnable calls the matching method only if isValid still holds when
 * it runs. A null map means nothing is posted and no listener is reached.
 */
package com.daltanor.common.event.bluetooth;

import com.daltanor.lib.eventbus.EventProxy;

import java.util.Map;

import unnamed.Event;
import unnamed.EventPoster;
import unnamed.Registration;
import unnamed.BleError;

public class BleIndicateEventProxy extends EventProxy<BleIndicateEvent> implements BleIndicateEvent {


    @Override
    public void onCharacteristicChanged(byte[] data) {
        // Reading the field once keeps the null check and the iteration on the same map.
        Map<BleIndicateEvent, Registration> registers = this.registers;
        if (registers != null) {
            for (Registration registration : registers.values()) {
                // The byte array is handed over by reference and not copied here. Every listener
                // therefore sees the same array, and a change made by one listener is visible to
                // the others.
                EventPoster.post((Event) registration.getTarget(), isPostMainThread, new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isValid()) {
                            ((BleIndicateEvent) registration.getTarget()).onCharacteristicChanged(data);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onIndicateSuccess() {
        Map<BleIndicateEvent, Registration> registers = this.registers;
        if (registers != null) {
            for (Registration registration : registers.values()) {
                EventPoster.post((Event) registration.getTarget(), isPostMainThread, new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isValid()) {
                            ((BleIndicateEvent) registration.getTarget()).onIndicateSuccess();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onIndicateFailure(BleError exception) {
        Map<BleIndicateEvent, Registration> registers = this.registers;
        if (registers != null) {
            for (Registration registration : registers.values()) {
                EventPoster.post((Event) registration.getTarget(), isPostMainThread, new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isValid()) {
                            ((BleIndicateEvent) registration.getTarget()).onIndicateFailure(exception);
                        }
                    }
                });
            }
        }
    }
}
