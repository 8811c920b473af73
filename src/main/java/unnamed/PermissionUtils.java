/*
 * Static helpers around the platform permission APIs: single and all-of checks on the app's own
 * grants, a check over request results, the notification switch, and the rationale query for an
 * activity or fragment. The constructor is protected only so that PermissionChecker and
 * PermissionChecks can extend the class under their own names.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.daltanor.lib.utils.Utils;

/** Runtime permission checks. */
public class PermissionUtils {

    protected PermissionUtils() {
    }

    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first permission not granted; with no permissions passed it returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty results array passes as all granted, because the loop never runs.
     */
    public static boolean isAllGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean allGranted(int[] grantResults) {
        return isAllGranted(grantResults);
    }

    public static boolean hasNotificationPermission() {
        // Reads the app-wide notification switch through the application context, not a runtime
        // permission grant.
        return NotificationManagerCompat.from(Utils.getApp()).areNotificationsEnabled();
    }

    /** Whether the system would explain one of the permissions before asking again. */
    public static boolean shouldShowRationale(Activity activity, String... permissions) {
        // Returns true as soon as any one permission needs a rationale; an empty list gives false.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean shouldShowRationale(Fragment fragment, String... permissions) {
        for (String permission : permissions) {
            if (fragment.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
