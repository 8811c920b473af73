/*
 * Both lookups return 0 for any layer info; the compat form just forwards to the other.
 */
package unnamed;

import androidx.compose.ui.layout.GraphicLayerInfo;

public abstract class LayerInfoUtils {
    public static long getLayerId(GraphicLayerInfo info) {
        return 0L;
    }

    public static long getLayerIdCompat(GraphicLayerInfo info) {
        return getLayerId(info);
    }
}
