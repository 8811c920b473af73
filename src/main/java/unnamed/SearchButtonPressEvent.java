/*
 * A native event that reports a search-button press to JavaScript as "topSearchButtonPress",
 * carrying the entered text in a map.
 */
package unnamed;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

public final class SearchButtonPressEvent extends Event<SearchButtonPressEvent> {

    public final String text;
    public static final Companion COMPANION = new Companion((DefaultConstructorMarker) null);

    @Override
    public short getCoalescingKey() {
        // A constant key, so events of this type are not told apart by key.
        return 0;
    }

    @Override
    public String getEventName() {
        return "topSearchButtonPress";
    }

    @Override
    public WritableMap getEventData() {
        WritableMap event = Arguments.createMap();
        // text is passed as stored, including null.
        event.putString("text", this.text);
        return event;
    }

    public SearchButtonPressEvent(int surfaceId, int viewId, String text) {
        super(surfaceId, viewId);
        this.text = text;
    }

    /**
     * Companion has no members; COMPANION is its only instance, made through the marker
     * constructor with null.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
