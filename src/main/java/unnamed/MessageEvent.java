/*
 * A React Native view event that delivers a WritableMap to JavaScript under the name topMessage,
 * for the view tag given at construction. Coalescing is off, so each event is dispatched on its
 * own and the fixed key of zero has no effect.
 */
package unnamed;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class MessageEvent extends Event {
    public static final EventCompanion COMPANION = new EventCompanion();
    public final WritableMap eventData;

    @Override
    public String getEventName() {
        return "topMessage";
    }

    @Override
    public boolean canCoalesce() {
        return false;
    }

    @Override
    public short getCoalescingKey() {
        return (short) 0;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), "topMessage", this.eventData);
    }

    public MessageEvent(int viewId, WritableMap eventData) {
        super(viewId);
        this.eventData = eventData;
    }

    public static final class EventCompanion {
        private EventCompanion() {
        }
    }
}
