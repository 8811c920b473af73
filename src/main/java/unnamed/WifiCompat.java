/*
 * Android API-level helpers for Wi-Fi code: level constants, value selection by level, SSID and
 * string cleanup, and a check of whether a Wi-Fi scan is allowed given the level, granted
 * permissions and the location setting. All methods are static and take the level as an argument.
 */
package unnamed;

public final class WifiCompat {

    public static final int API_ANDROID_12 = 31;
    public static final int API_ANDROID_10 = 29;
    public static final int API_ANDROID_15 = 35;
    public static final int API_ANDROID_9 = 28;
    private static final int API_ANDROID_13 = 33;
    private static final int API_ANDROID_8_O = 26;

    private WifiCompat() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static long selectLongForApi(int apiLevel, int legacyValue, long apiValue) {
        return apiLevel >= API_ANDROID_9 ? apiValue : legacyValue;
    }

    public static boolean isApi31OrLater(int apiLevel) {
        return apiLevel >= API_ANDROID_12;
    }

    public static boolean isApi35OrLater(int apiLevel) {
        return apiLevel >= API_ANDROID_15;
    }

    public static boolean resolveBooleanForApi(int apiLevel, boolean value) {
        // Below API 29 the answer is always true, whatever value is passed.
        return apiLevel >= API_ANDROID_10 ? value : true;
    }

    public static String normalizeSsid(String ssid) {
        if (ssid == null) {
            return "";
        }
        String s = ssid.trim();
        if (s.isEmpty() || "<unknown ssid>".equalsIgnoreCase(s)) {
            return "";
        }
        // Quotes are stripped only around at least one character: "Home" with its quotes becomes
        // Home, while two quote marks alone, length 2, are returned unchanged.
        if (s.length() > 2 && s.charAt(0) == '"' && s.charAt(s.length() - 1) == '"') {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }

    public static String trimToNull(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }

    public static boolean canScanWifi(
            int apiLevel,
            boolean fineLocationGranted,
            boolean coarseLocationGranted,
            boolean nearbyWifiDevicesGranted,
            boolean locationEnabled) {
        // Worked cases: API 33 with nearby Wi-Fi granted passes without location; API 30 with fine
        // location but location off fails; API 27 with only coarse location and location on
        // passes.
        if (apiLevel < API_ANDROID_8_O) {
            return true;
        }
        if (apiLevel >= API_ANDROID_13 && nearbyWifiDevicesGranted) {
            return true;
        }
        // From API 29 fine location is required; below that coarse location is enough.
        boolean hasRequiredLocationPermission = apiLevel >= API_ANDROID_10
                ? fineLocationGranted
                : fineLocationGranted || coarseLocationGranted;
        return hasRequiredLocationPermission && locationEnabled;
    }
}
