package unnamed;

import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.foundation.lazy.LazyListLayoutInfo;
import androidx.compose.ui.unit.IntSize;

/**
 * Static default bodies for LazyListLayoutInfo properties. The first group returns fixed values:
 * zero start index, offset and count, vertical orientation, not reversed, and a zero viewport
 * size. The second group only delegates to the first. Every method here therefore yields those
 * fixed values whatever layout info is passed in.
 */
public abstract class LazyListLayoutInfoStubs {
    public static int getStartIndex(LazyListLayoutInfo $this) { return 0; }
    public static int getStartOffset(LazyListLayoutInfo $this) { return 0; }
    public static int getItemCount(LazyListLayoutInfo $this) { return 0; }
    public static Orientation getOrientation(LazyListLayoutInfo $this) { return Orientation.Vertical; }
    public static boolean isReverseLayout(LazyListLayoutInfo $this) { return false; }
    /**
     * IntSize is packed into a long, and this returns the packed zero size.
     */
    public static long getViewportSize(LazyListLayoutInfo $this) { return IntSize.Companion.getZero_YbymL2g(); }

    /**
     * Each accessor from here down calls its base counterpart above, so changing a base default
     * changes both.
     */
    public static int getVisibleStartIndex(LazyListLayoutInfo $this) { return getStartIndex($this); }
    public static int getVisibleStartOffset(LazyListLayoutInfo $this) { return getStartOffset($this); }
    public static int getVisibleItemCount(LazyListLayoutInfo $this) { return getItemCount($this); }
    public static Orientation getLayoutOrientation(LazyListLayoutInfo $this) { return getOrientation($this); }
    public static boolean isLayoutReversed(LazyListLayoutInfo $this) { return isReverseLayout($this); }
    public static long getLayoutViewportSize(LazyListLayoutInfo $this) { return getViewportSize($this); }
}
