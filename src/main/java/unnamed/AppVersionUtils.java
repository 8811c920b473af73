/*
 * Looks up the version name of an installed package through the app-wide context's package
 * manager. When there is no context, or the lookup throws anything, it returns an empty string.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppVersionUtils {
    public static final String LOG_TAG = "f";

    public static String getVersionName(String packName) {
        Context context = AppContextHolder.getContext();
        // With no context there is no package manager, so this returns the same empty string that
        // a failed lookup returns.
        if (context == null) return "";
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(packName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.d(LOG_TAG, "getVersion NameNotFoundException : " + e.getMessage());
        } catch (Exception e) {
            LogUtils.d(LOG_TAG, "getVersion: " + e.getMessage());
        } catch (Throwable e) {
            LogUtils.d(LOG_TAG, "throwable");
        }
        return versionName;
    }
}
