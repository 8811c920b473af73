/*
 * Reads one entry from the current app's manifest meta-data: it takes the app context from Utils,
 * fetches the app's own ApplicationInfo with GET_META_DATA and turns the stored value into a
 * String.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.daltanor.lib.utils.Utils;

public final class AppMetaDataUtils {

    private AppMetaDataUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static String getMetaDataValue(String key){
        String value = "";
        PackageManager pm = Utils.getAppContext().getPackageManager();
        String packageName = Utils.getAppContext().getPackageName();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // String.valueOf receives an Object here, so a missing key or a null bundle yields the
            // text "null", while a NameNotFoundException leaves the result as the empty string.
            Bundle bundle = applicationInfo.metaData;
            // The bundle is null if the app declares no meta-data at all.
            value = String.valueOf(bundle == null ? null : bundle.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

}
