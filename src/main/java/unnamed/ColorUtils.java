package unnamed;

import androidx.core.content.ContextCompat;

import com.daltanor.lib.utils.Utils;

/** Colours from resources. */
public class ColorUtils {

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(Utils.getApp(), colorRes);
    }

    /** The colour with its alpha replaced (0-255). */
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
