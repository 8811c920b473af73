/*
 * Reads the device model and OS build details, mainly to detect the Harmony variant on devices
 * that AppEnvironment assigns to two related makers, and caches a RomInfo holding a name and a
 * version. getRomInfo checks privacy consent: before it, each call returns a new empty RomInfo
 * whose getters give "unknown"; after it, the info is built once and kept in romInfo. isHarmonyOs
 * and getHuaweiDisplayVersion use reflection and log and swallow any Throwable, so a failed lookup
 * falls back to defaults.
 */
package com.daltanor.common.tools;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;

import unnamed.AppEnvironment;
import unnamed.Logger;
import unnamed.StringUtils2;

/**
 * Rom版本相关工具
 */
public class RomTools {
    private RomTools() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Set to "nexus" and compared against getDeviceModel() in AppTools.needsCompatMode.
     */
    public static final String nexusLowerCase;
    public static RomInfo romInfo = null;

    static {
        nexusLowerCase = "Nexus".toLowerCase();
    }

    public static String getDeviceModel() {
        // Never returns null: an empty model becomes "", and anything else is lowercased.
        String model = android.os.Build.MODEL;

        if (StringUtils2.isEmpty(model)) {
            model = "";
        } else {
            model = model.toLowerCase();
        }

        return model;
    }

    public static String getHuaweiDisplayVersion() {
        if (!AppEnvironment.isHuawei() && !AppEnvironment.isHonor()) {
            return "unknown";
        }

        String DUMMY = "unknown";
        String m = "";
        // Only a Harmony device yields a real version; other devices of those makers get
        // "unknown".
        if (isHarmonyOs()) {
            try {
                final String KEY_HUAWEI_VERSION = "ro.huawei.build.display.id";
                @SuppressLint("PrivateApi")
                Class<?> cls = Class.forName("android.os.SystemProperties");
                @SuppressLint("PrivateApi")
                Method declaredMethod = cls.getMethod("get", String.class);
                // Calls the static SystemProperties.get(String); the cls argument is ignored as
                // the receiver. If the result is empty, Build.DISPLAY is used, and "unknown" only
                // if both are empty.
                Object invoke = declaredMethod.invoke(cls, KEY_HUAWEI_VERSION);
                if (invoke != null) {
                    m = invoke.toString();
                }
            } catch (Throwable e) {
                Logger.printError(e);
            }

            if (StringUtils2.isEmpty(m)) {
                m = android.os.Build.DISPLAY;
            }

            if (!StringUtils2.isEmpty(m)) {
                return m;
            }
        }
        return DUMMY;
    }

    public static boolean isHarmonyOs() {
        if (!AppEnvironment.isHuawei() && !AppEnvironment.isHonor()) {
            return false;
        }

        String osBrand = "";
        try {
            Class buildEx = Class.forName("com.huawei.system.BuildEx");
            // The static getOsBrand result is compared case-insensitively with "harmony"; a
            // missing class or method leaves osBrand empty, which gives false.
            Object osBrandObj = buildEx.getMethod("getOsBrand").invoke(buildEx);
            if (osBrandObj != null) {
                osBrand = osBrandObj.toString();
            }
        } catch (Throwable e) {
            Logger.printError(e);
        }
        return "harmony".equalsIgnoreCase(osBrand);
    }


    public static boolean isHonorDevice() {
        // Checks only Build.MANUFACTURER, independent of the AppEnvironment maker checks.
        return "HONOR".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

    /**
     * rom信息
     *
     * @return rom系统
     */
    public static RomInfo getRomInfo() {
        // Once built, the cached value is kept; resetPrivacyState does not clear it.
        if (romInfo != null) {
            return romInfo;
        } else if (!AppTools.isPrivacyAgreed()) {
            return new RomInfo();
        } else {
            romInfo = new RomInfo();
            // The name always comes from AppEnvironment, while the version source depends on
            // isHarmonyOs().
            RomInfo.assignRomName(romInfo, AppEnvironment.getRomInfo().getName());
            if (isHarmonyOs()) {
                RomInfo.assignRomVersion(romInfo, getHuaweiDisplayVersion());
            } else {
                RomInfo.assignRomVersion(romInfo, AppEnvironment.getRomInfo().getVersion());
            }

            return romInfo;
        }
    }

    /**
     * Simple holder whose getters turn null fields into "unknown"; the static assign helpers just
     * call the matching setters.
     */
    public static class RomInfo {
        public String romName;
        public String romVersion;


        public static void assignRomName(RomInfo romInfo, String romName) {
            romInfo.setRomName(romName);
        }

        public static void assignRomVersion(RomInfo romInfo, String romVersion) {
            romInfo.setRomVersion(romVersion);
        }

        public String getRomName() {
            return romName == null ? "unknown" : romName;
        }

        public String getRomVersion() {
            return romVersion == null ? "unknown" : romVersion;
        }

        public final void setRomName(String romName) {
            this.romName = romName;
        }

        public final void setRomVersion(String romVersion) {
            this.romVersion = romVersion;
        }

        @NonNull
        @Override
        public String toString() {
            return "romName: " + getRomName() + " romVersion: " + getRomVersion();
        }
    }
}
