/*
 * Reports whether some activity would handle an intent by asking the app's package manager. Null
 * counts as not resolvable, and isAvailable returns the same answer.
 */
package unnamed;

import android.content.Intent;

import com.daltanor.lib.utils.Utils;

/** Whether an intent has an activity to start. */
public final class IntentUtils {

    private IntentUtils() {
    }

    public static boolean isResolvable(Intent intent) {
        return intent != null && intent.resolveActivity(Utils.getApp().getPackageManager()) != null;
    }

    public static boolean isAvailable(Intent intent) {
        return isResolvable(intent);
    }
}
