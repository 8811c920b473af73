/*
 * Returns the platform's ANDROID_ID secure setting, read through the application's content
 * resolver on every call.
 */
package unnamed;

import android.provider.Settings;

import com.daltanor.lib.utils.Utils;

/** The device's identifier (ANDROID_ID). */
public final class PhoneIdentity {

    private PhoneIdentity() {
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
