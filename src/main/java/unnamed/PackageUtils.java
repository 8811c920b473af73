package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the WeChat app is installed (the about page opens it to follow the official account).
 */
public final class PackageUtils {
    private PackageUtils() {
    }

    public static boolean isInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
