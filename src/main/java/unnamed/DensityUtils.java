/*
 * Converts dp to whole pixels with the system display density; the three methods give the same
 * result.
 */
package unnamed;

import android.content.res.Resources;

/** dp to pixels with the display density. */
public class DensityUtils {

    public static int dp(float dp) {
        // Example: 10 dp at density 2.75 is 27.5, rounded to 28 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(float dp) {
        return dp(dp);
    }

    public static int dp2px(float dp) {
        return dp(dp);
    }
}
