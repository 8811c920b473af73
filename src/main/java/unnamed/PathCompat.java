/*
 * Static helpers around the Compose Path: arc drawing with degree conversion, reset, a point
 * transform that does nothing, and a default-argument bridge for addPath. The methods ending in
 * Compat only forward to their plain counterparts.
 */
package unnamed;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.DegreesKt;
import androidx.compose.ui.graphics.Path;

public abstract class PathCompat {
    static {
        Path.Companion companion = Path.Companion;
    }

    public static void arcTo(Path path, Rect rect, float startAngle, float sweepAngle, boolean forceMoveTo) {
        // Both angles pass through DegreesKt.degrees before they reach Path.arcTo.
        path.arcTo(rect, DegreesKt.degrees(startAngle), DegreesKt.degrees(sweepAngle), forceMoveTo);
    }

    public static void resetPath(Path path) {
        path.reset();
    }

    // Intentionally does nothing.
    public static void transformPoints(Path path, float[] points) {
    }

    public static void arcToCompat(Path path, Rect rect, float startAngle, float sweepAngle, boolean forceMoveTo) {
        arcTo(path, rect, startAngle, sweepAngle, forceMoveTo);
    }

    public static void resetPathCompat(Path path) {
        resetPath(path);
    }

    public static void transformPointsCompat(Path path, float[] points) {
        transformPoints(path, points);
    }

    /**
     * Bit 2 of mask marks offset as omitted. With mask 2 the offset is replaced by Offset zero;
     * with mask 0 the given offset is kept. A non-null marker throws through UnsupportedCalls
     * instead of calling addPath.
     */
    public static void addPathDefault(Path $this$addPath_u2dUv8p0NA_default, Path path, long offset, int mask, Object marker) {
        if (marker == null) {
            if ((mask & 2) != 0)
                offset = Offset.Companion.getZero_F1C5BW0();

            $this$addPath_u2dUv8p0NA_default.addPath_Uv8p0NA(path, offset);
            return;
        }
        UnsupportedCalls.throwUnsupported("Super calls with default arguments not supported in this target, function: addPath-Uv8p0NA");
    }
}
