/*
 * The width comes from the system Resources' display metrics, not from any activity or window.
 */
package unnamed;

import android.content.res.Resources;

/** Screen size in pixels. */
public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int screenWidth() {
        return getScreenWidth();
    }
}
