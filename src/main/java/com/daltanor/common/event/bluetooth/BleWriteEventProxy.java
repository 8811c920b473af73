/*
 * Relays write progress and write failure to each listener in the inherited registers map, posting
 * one Runnable per Registration through EventPoster with the isPostMainThread flag. Each Runnable
 * calls the listener only if isValid holds when it runs, and a null map posts nothing.
 */
package com.daltanor.common.event.bluetooth;

import com.daltanor.lib.eventbus.EventProxy;

import java.util.Map;

import unnamed.Event;
import unnamed.EventPoster;
import unnamed.Registration;
import unnamed.BleError;

public class BleWriteEventProxy extends EventProxy<BleWriteEvent> implements BleWriteEvent {
    @Override
    public void onWriteSuccess(int current, int total, byte[] justWrite) {
        Map<BleWriteEvent, Registration> registers = this.registers;
        if (registers != null) {
            for (Registration registration : registers.values()) {
                // current, total and justWrite are forwarded as received. No check that current
                // lies within total is made, and the array is shared by all listeners without a
                // copy.
                EventPoster.post((Event) registration.getTarget(), isPostMainThread, new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isValid()) {
                            ((BleWriteEvent) registration.getTarget()).onWriteSuccess(current, total, justWrite);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onWriteFailure(BleError exception) {
        Map<BleWriteEvent, Registration> registers = this.registers;
        if (registers != null) {
            for (Registration registration : registers.values()) {
                EventPoster.post((Event) registration.getTarget(), isPostMainThread, new Runnable() {
                    @Override
                    public void run() {
                        if (registration.isValid()) {
                            ((BleWriteEvent) registration.getTarget()).onWriteFailure(exception);
                        }
                    }
                });
            }
        }
    }
}
