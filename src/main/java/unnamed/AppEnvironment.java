/*
 * Tells which maker built the phone and which vendor system it runs. The is* maker checks compare
 * fixed names with Build.MANUFACTURER and Build.BRAND. The *Rom checks add either a vendor system
 * property or a settings activity that must resolve. getRomInfo names the first vendor system
 * whose version property is set, and all system properties are read by reflection through
 * property.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.daltanor.lib.utils.Utils;

import java.lang.reflect.Method;

/**
 * What phone and system the app runs on: maker checks by Build.MANUFACTURER/BRAND and the
 * vendor system's name and version from its system properties.
 */
public final class AppEnvironment {

    private static RomInfo romInfo;

    private AppEnvironment() {
    }

    private static boolean maker(String name) {
        // The match ignores case and either field is enough, so a phone whose brand is "Redmi"
        // counts as Xiaomi even when its maker field differs.
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isHuawei() {
        return maker("HUAWEI");
    }

    public static boolean isHonor() {
        return maker("HONOR");
    }

    public static boolean isHuaweiRom() {
        return isHuawei() && !StringUtils2.isEmpty(property("ro.build.version.emui"));
    }

    public static boolean isHonorRom() {
        // Unlike isHuaweiRom, either the EMUI or the MagicOS version property is enough.
        return isHonor() && (!StringUtils2.isEmpty(property("ro.build.version.emui"))
                || !StringUtils2.isEmpty(property("ro.build.version.magic")));
    }

    public static boolean isSamsung() {
        return maker("samsung");
    }

    public static boolean isXiaomi() {
        return maker("Xiaomi") || maker("Redmi");
    }

    public static boolean isOppo() {
        return maker("OPPO") || maker("realme") || maker("OnePlus");
    }

    public static boolean isVivo() {
        return maker("vivo") || maker("iQOO");
    }

    /** Devices whose system settings carry the hotspot page as WifiApSettingsActivity. */
    public static boolean isWifiApSettingsRom() {
        return resolves(new ComponentName("com.android.settings", "com.android.settings.Settings$WifiApSettingsActivity"));
    }

    /** Devices with a separate tethering settings app. */
    public static boolean isTetherSettingsRom() {
        return resolves(new ComponentName("com.android.tethersettings", "com.android.tethersettings.Settings$TetherSettingsActivity"));
    }

    /** Android 8.0 on Huawei/Honor systems crashes in autofill of dialog text fields. */
    public static boolean needsAutofillWorkaround() {
        return isHuawei() || isHonor();
    }

    public static RomInfo getRomInfo() {
        // Computed once and cached without locking; parallel first calls may each build one, with
        // equal contents.
        if (romInfo == null) {
            String[][] roms = {
                    {"EMUI", "ro.build.version.emui"}, {"MagicOS", "ro.build.version.magic"},
                    {"MIUI", "ro.miui.ui.version.name"}, {"ColorOS", "ro.build.version.opporom"},
                    {"Funtouch", "ro.vivo.os.version"}, {"OneUI", "ro.build.version.oneui"}};
            romInfo = new RomInfo("Android", Build.VERSION.RELEASE);
            // Order decides: the first set property wins, so a device reporting both EMUI and
            // MagicOS versions is named EMUI. With none set, the result is "Android" with the
            // release version.
            for (String[] rom : roms) {
                String version = property(rom[1]);
                if (!StringUtils2.isEmpty(version)) {
                    romInfo = new RomInfo(rom[0], version);
                    break;
                }
            }
        }
        return romInfo;
    }

    private static boolean resolves(ComponentName component) {
        // True only when some installed activity matches the explicit component.
        return new Intent().setComponent(component).resolveActivity(Utils.getApp().getPackageManager()) != null;
    }

    private static String property(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Throwable e) {
            // Any reflection failure gives an empty string, which callers pass to
            // StringUtils2.isEmpty as their not-set test.
            return "";
        }
    }

    /** A vendor system's name and version. */
    public static final class RomInfo {
        private final String name;
        private final String version;

        public RomInfo(String name, String version) {
            this.name = name;
            this.version = version;
        }

        public String getName() {
            return name;
        }

        public String getVersion() {
            return version;
        }
    }
}
