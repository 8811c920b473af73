/*
 * Copies four values from the gesture handler into fields when it is built. Later it writes them
 * into a React Native event map after the base class's entries, under the keys rotation, anchorX,
 * anchorY and velocity.
 */
package unnamed;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;

public final class RotationEventData extends BaseEventHolder {
    public final double rotation;
    public final float anchorX;
    public final float anchorY;
    public final double velocity;

    public RotationEventData(com.swmansion.gesturehandler.core.g handler) {
        super(handler);
        this.rotation = handler.P0();
        this.anchorX = handler.N0();
        this.anchorY = handler.O0();
        this.velocity = handler.Q0();
    }

    @Override
    public void buildEventData(WritableMap eventData) {
        super.buildEventData(eventData);
        eventData.putDouble("rotation", this.rotation);
        // Only the two anchor coordinates are converted from pixels to density-independent units;
        // rotation and velocity are written unchanged.
        eventData.putDouble("anchorX", PixelUtil.toDIPFromPixel(this.anchorX));
        eventData.putDouble("anchorY", PixelUtil.toDIPFromPixel(this.anchorY));
        eventData.putDouble("velocity", this.velocity);
    }
}
