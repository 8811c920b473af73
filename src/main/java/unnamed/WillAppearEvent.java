/*
 * A React Native event named topWillAppear with an empty payload, addressed by surface id and view
 * tag.
 */
package unnamed;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

public final class WillAppearEvent extends Event {

    public static final Companion Companion = new Companion(null);

    @Override
    public String getEventName() {
        return "topWillAppear";
    }

    @Override
    public short getCoalescingKey() {
        // Every instance returns the same key, 0.
        return 0;
    }

    @Override
    public WritableMap getEventData() {
        // Creates a fresh empty map on each call.
        return Arguments.createMap();
    }

    public WillAppearEvent(int surfaceId, int viewTag) {
        super(surfaceId, viewTag);
    }

    /**
     * The companion holds no members.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
