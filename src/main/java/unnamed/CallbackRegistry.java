/*
 * Process-wide singleton holding one shared list of boolean callbacks, to which positive state
 * values are pushed.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CallbackRegistry {

    public static final CallbackRegistry INSTANCE = new CallbackRegistry();
    public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();


    private CallbackRegistry() {
    }

    public final void addListener(BooleanCallback callback) {
        // The contains check keeps each callback listed once, so one value is not delivered twice
        // to the same listener.
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    public final void dispatchValue(long state) {
        // Zero or negative states are dropped, and the copy-on-write iterator walks a snapshot of
        // the listeners.
        if (state > 0) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                ((BooleanCallback) iterator.next()).invoke(state);
            }
        }
    }

    public final void removeListener(BooleanCallback callback) {
        listeners.remove(callback);
    }
}
