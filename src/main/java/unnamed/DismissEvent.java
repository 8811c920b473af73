/*
 * React Native event named topDismissed for a given surface and view tag, whose payload always
 * carries dismissCount 1.
 */
package unnamed;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

public final class DismissEvent extends Event {
  public static final PrivateToken TOKEN = new PrivateToken(null);

  /**
   * Every instance returns the same coalescing key, 0.
   */
  @Override
  public short getCoalescingKey() {
    return 0;
  }

  public DismissEvent(int surfaceId, int viewTag) {
    super(surfaceId, viewTag);
  }

  @Override
  public String getEventName() {
    return "topDismissed";
  }

  @Override
  public WritableMap getEventData() {
    WritableMap createMap = Arguments.createMap();
    createMap.putInt("dismissCount", 1);
    return createMap;
  }

  public static final class PrivateToken {
    /**
     * The marker argument is ignored; this constructor only delegates to the private one, and
     * TOKEN is built through it.
     */
    public PrivateToken(DefaultConstructorMarker marker) {
      this();
    }

    private PrivateToken() {
    }
  }
}
