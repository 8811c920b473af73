/*
 * Looks up the platform's status_bar_height dimen by name and returns 0 when the id is not found,
 * so callers get no padding instead of an error.
 */
package unnamed;

import android.content.res.Resources;

/** Height of the system status bar in pixels. */
public class StatusBarUtils {

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getHeight() {
        return getStatusBarHeight();
    }
}
