/*
 * Builds the package-scoped MIPUSH_RECEIVE permission name by putting the app's package name in
 * front of it.
 */
package unnamed;

import android.content.Context;

public abstract class PushPermissionHelper {
    public static final String getPushReceivePermission(Context context) {
        return context.getPackageName() + ".permission.MIPUSH_RECEIVE";
    }
}
