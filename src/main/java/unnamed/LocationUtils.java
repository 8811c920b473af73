/*
 * Checks whether location is switched on, counting it as on when either the GPS or the network
 * provider is enabled and as off when the location service is missing, and opens the system
 * location settings from the application context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.daltanor.lib.utils.Utils;

/** Whether location services are on, and the system page that turns them on. */
public final class LocationUtils {

    private LocationUtils() {
    }

    public static boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static void openLocationSettings() {
        // NEW_TASK is needed because the start comes from the application context, not from an
        // activity.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }
}
