package unnamed;

import android.os.Build;

import com.daltanor.common.tools.AppTools;

/** The phone's model and Android version, and the privacy consent, for the app info. */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isPrivacyAgreed() {
        return AppTools.isPrivacyAgreed();
    }
}
