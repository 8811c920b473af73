/*
 * Defines the React Native "topDisappear" event for a surface and view, with an empty payload and
 * a fixed coalescing key of zero.
 */
package unnamed;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

public final class DisappearEvent extends Event {
    public static final Companion Companion = new Companion((ConstructorMarker) null);

    @Override
    public short getCoalescingKey() {
        return 0;
    }

    @Override
    public WritableMap getEventData() {
        // A fresh empty map is built on every call, so listeners receive no fields.
        return Arguments.createMap();
    }

    @Override
    public String getEventName() {
        return "topDisappear";
    }

    public DisappearEvent(int surfaceId, int viewId) {
        super(surfaceId, viewId);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(ConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
