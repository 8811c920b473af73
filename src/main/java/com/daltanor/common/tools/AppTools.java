/*
 * Static helpers that read app facts from the Application when it implements AppInfoSource, fall
 * back to fixed defaults when it does not, and hold back device identifiers until the privacy
 * consent flags in CacheManager say yes. getAppInfo builds one cached AppInfo snapshot, taking the
 * uuid, device id and DeviceStats.getOrCreateAndroidId only if consent was already given.
 * resetPrivacyState drops those stored ids and the snapshot so they are rebuilt. Shared singletons
 * (executors, main and background Handlers, the HttpClientManager and a customised Gson) are
 * created lazily with double-checked locking. Receiver registration chooses between the app
 * context and LocalBroadcastManager from a boolean, and the "Auto" variants derive that boolean
 * from isRemoteApp().
 */
package com.daltanor.common.tools;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.modules.systeminfo.ReactNativeVersion;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.daltanor.lib.utils.ActivityStack;
import com.daltanor.lib.utils.Utils;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.OkHttpClient;

import unnamed.AnalyticsIds;
import unnamed.AppEnvironment;
import unnamed.AppExecutors;
import unnamed.BigDecimalTypeAdapter;
import unnamed.BooleanTypeAdapter;
import unnamed.CacheManager;
import unnamed.DateParser;
import unnamed.DeviceInfo;
import unnamed.DoubleTypeAdapter;
import unnamed.FileIO;
import unnamed.FileUtils;
import unnamed.FloatTypeAdapter;
import unnamed.Glide2;
import unnamed.HardwareInfo;
import unnamed.HttpClientManager;
import unnamed.IntegerTypeAdapter;
import unnamed.Logger;
import unnamed.LongTypeAdapter;
import unnamed.PermissionUtils;
import unnamed.PhoneIdentity;
import unnamed.StringTypeAdapter;
import unnamed.StringUtils2;
import unnamed.SystemEnv;
import unnamed.ThreadUtils;
import unnamed.TimeUtils;

/**
 * 一些App能力的工具类
 */
public final class AppTools {

    public static String getFlavor() {
        // Returns an empty string when the Application does not implement AppInfoSource; the
        // getters near the end of the class follow the same instanceof-or-default pattern.
        return Utils.getApp() instanceof AppInfoSource ? ((AppInfoSource) Utils.getApp()).getFlavor() : "";
    }

    public static boolean isSupported() {
        // Unconditionally true; no state or device check is consulted.
        return true;
    }

    public static boolean isRemoteApp() {
        // With an AppInfoSource, true only when the running Application's package name equals the
        // declared remote package name; otherwise the answer comes from SystemEnv.isRemote().
        return Utils.getApp() instanceof AppInfoSource ?
                Utils.getApp().getPackageName().equals(((AppInfoSource) Utils.getApp()).getRemotePackageName())
                : SystemEnv.isRemote();
    }

    //协议是否同意
    public static boolean isPrivacyAgreed() {
        // The current key "key_agreement_apply" is read first, and the older "isAgree" key is
        // consulted only when that one is false.
        boolean oldAgree = CacheManager.getInstance().getBoolean("key_agreement_apply", false);

        if (!oldAgree) {
            oldAgree = CacheManager.getInstance().getBoolean("isAgree", false);

            // A yes under the older key is copied into the current key, so later calls stop at the
            // first read.
            if (oldAgree) {
                CacheManager.getInstance().putBoolean("key_agreement_apply", true, true);
            }
        }


        // False when neither key is set, which makes getUuid, getDeviceId, getOrCreateAndroidId
        // and the ids in getAppInfo come back empty.
        return oldAgree;
    }

    public static boolean isPrivacyRejected() {
        // The rejection flag is stored apart from the agreement keys; isPrivacyAgreed never reads
        // it, and setting it leaves any recorded agreement in place.
        return CacheManager.getInstance().getBoolean("key_splash_privacy_rejected", false);
    }

    public static void setPrivacyRejected() {
        CacheManager.getInstance().putBoolean("key_splash_privacy_rejected", true, true);
    }

    /**
     * Removes the persisted uuid, generated android id and older agreement key, but writes true
     * into "key_agreement_apply", so consent stays granted and the next lookups generate fresh
     * ids.
     */
    public static void resetPrivacyState() {
        CacheManager.getInstance().remove("app_uuid");
        CacheManager.getInstance().remove("app_android_id");
        CacheManager.getInstance().remove("isAgree");
        CacheManager.getInstance().putBoolean("key_agreement_apply", true, true);
        // Clearing the snapshot and the device id cache makes getAppInfo and getDeviceId rebuild
        // from the new ids instead of returning the old ones.
        appInfo = null;
        deviceIdCache = "";
    }

    /**
     * Meant to be implemented by the Application object; every getter here tests Utils.getApp()
     * with instanceof and calls through, so a host without it gets empty strings, 0, false or
     * "release".
     */
    public interface AppInfoSource {
        String getFlavor();

        String getAppKey();

        int getAppVersionCode();

        String getProductName();

        String getAppVersion();

        String getExternalDir();

        String getAppSignature();

        String getRemotePackageName();

        boolean isDebugMode();

        String getChannel();

        String getBuildType();

        String getAppRegion();

        String getAppName();

        String getAppBrand();
    }

    /**
     * Cached in debugState: -1 means not computed, then 1 or 0. For example, on a device matched
     * by one of the maker checks, the first call stores 1 and later calls return true without
     * checking again.
     */
    public static boolean needsCompatMode() {
        if (debugState < 0) {
            // The first maker check is skipped for devices whose lowercased Build.MODEL contains
            // "nexus".
            if ((AppEnvironment.isHuawei() && !RomTools.getDeviceModel().contains(RomTools.nexusLowerCase))
                    || AppEnvironment.isHonor()
                    || RomTools.isHonorDevice()
                    || AppEnvironment.isSamsung()
                    || AppEnvironment.isXiaomi()
                    || AppEnvironment.isOppo()
                    || AppEnvironment.isVivo()) {
                debugState = 0x01;
            } else {
                debugState = 0x00;
            }

        }

        return debugState > 0;
    }

    public static boolean isDebugMode() {
        // Only an AppInfoSource can turn this on; without one it is always false.
        return Utils.getApp() instanceof AppInfoSource && ((AppInfoSource) Utils.getApp()).isDebugMode();
    }

    /**
     * Cached in betaState with double-checked locking. A build counts as beta only when the build
     * type is exactly "release" and the lowercased package name contains "beta". For example, a
     * release build of package "x.y.beta" stores 1. Because it reads getAppInfo(), the first call
     * may build the whole snapshot.
     */
    public static boolean isBetaBuild() {
        if (betaState < 0) {
            synchronized (AppTools.class) {
                if (betaState < 0) {
                    if (getBuildType().equals("release") && getAppInfo().getPackageName2().toLowerCase().contains("beta")) {
                        betaState = 0x01;
                    } else {
                        betaState = 0x00;
                    }
                }
            }
        }

        return betaState == 0x01;
    }

    public static boolean isDebugEnvironment() {
        boolean isForced = isDebugMode();

        if (!isForced) {
            // A persisted "app_debug_model" flag can enable this only when the build type is not
            // "release", so a release build turns it on only through isDebugMode().
            isForced = !getBuildType().equals("release") && CacheManager.getInstance().getBoolean("app_debug_model", false);
        }

        return isForced;
    }

    private AppTools() {
        // Throwing here also stops construction through reflection.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Volatile, so the double-checked creation below publishes a fully built instance to other
     * threads.
     */
    public static volatile AppExecutors executors;

    public static AppExecutors getExecutors() {
        if (executors == null) {
            // The lock is AppExecutors.class, a different monitor from the one guarding the
            // Handlers and betaState.
            synchronized (AppExecutors.class) {
                if (executors == null) {
                    executors = new AppExecutors();
                }
            }

        }
        return executors;
    }

    public static int randomInt(int min, int max) {
        // Returns a value in [min, max); max must be greater than min, or nextInt rejects the
        // bound. Each call seeds a new Random from DateParser.now(). Example: min 5, max 8 gives 5
        // + nextInt(3), so 5, 6 or 7.
        return min + (new Random(DateParser.now()).nextInt(max - min));
    }

    /**
     * An empty value means not yet resolved; resetPrivacyState sets it back to empty.
     */
    public static String deviceIdCache = "";

    public static String getDeviceId() {
        String deviceId = deviceIdCache;

        // Before consent nothing is fetched and the empty cached value is returned.
        if (StringUtils2.isEmpty(deviceId) && isPrivacyAgreed()) {
            try {
                // When MODIFY_PHONE_STATE is granted, PhoneIdentity supplies the id; otherwise the
                // AnalyticsIds device uuid is used.
                if (PermissionUtils.isGranted(Utils.getApp(), Manifest.permission.MODIFY_PHONE_STATE)) {
                    deviceId = PhoneIdentity.getDeviceId();
                } else {
                    deviceId = AnalyticsIds.getDeviceUuid();
                }
                Logger.debug("getDeviceId device {}", deviceId);
            } catch (Exception e) {
                Logger.error("getDeviceId exception {}", e);
            }
            // An empty lookup result leaves the cache holding a second AnalyticsIds value, but
            // this call still returns the local deviceId.
            if (!StringUtils2.isEmpty(deviceId)) {
                deviceIdCache = deviceId;
            } else {
                deviceIdCache = AnalyticsIds.getDeviceUuid();
            }
        }


        Logger.debug("getDeviceId device {}", deviceId);
        return deviceId;
    }


    public static String getUuid() {
        Logger.debug("getUUID");


        // Returns "" before consent and stores nothing, so the first call after consent still runs
        // the full resolution.
        if (!isPrivacyAgreed()) {
            Logger.debug("getUUID skipped before privacy consent");
            return "";
        }

        // Resolution order: the "app_uuid" cache entry, then the ".uid" file in the external dir
        // (read only if storage permission is granted and the file exists), then a value derived
        // below.
        String uuid = CacheManager.getInstance().getString("app_uuid", "");
        String uuidFileName = getExternalDir() + File.separator + ".uid";

        if (StringUtils2.isEmpty(uuid)
                //获取储存权限
                && PermissionUtils.isGranted(Utils.getApp(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                //获取存在.uid文件
                && FileUtils.exists(uuidFileName)) {
            uuid = FileIO.readText(uuidFileName);
        }

        if (StringUtils2.isEmpty(uuid)) {
            UUID deviceUuid = null;
            try {
                String device = getDeviceId();
                String serial = "";
                String androidId = "";


                // Consent was already checked on entry, so this branch runs unless consent changes
                // between the two checks. Empty device and serial values are normalised to ""
                // before their hash codes are used.
                if (isPrivacyAgreed()) {
                    TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null && PermissionUtils.isGranted(Utils.getApp(), Manifest.permission.READ_PHONE_STATE)) {
                        serial = tm.getSimSerialNumber();

                    }

                    if (StringUtils2.isEmpty(device)) {
                        device = "";
                    }

                    if (StringUtils2.isEmpty(serial)) {
                        serial = "";
                    }

                    // getOrCreateAndroidId creates and stores an id when none exists, so after
                    // consent androidId is normally non-empty and the derived-UUID branch is
                    // taken.
                    androidId = DeviceStats.getOrCreateAndroidId();
                }

                if (!StringUtils2.isEmpty(androidId) || !StringUtils2.isEmpty(device) || !StringUtils2.isEmpty(serial)) {
                    // The most significant half is androidId's hash code, and the least
                    // significant half combines the device hash shifted into the upper 32 bits
                    // with the serial hash. The same inputs therefore always give the same UUID.
                    deviceUuid = new UUID(androidId.hashCode(), ((long) device.hashCode() << 32) | serial.hashCode());

                } else {
                    deviceUuid = UUID.randomUUID();
                }


                Logger.debug("getUUID device {}", device);
                Logger.debug("getUUID serial {}", serial);
                Logger.debug("getUUID androidId {}", androidId);
                Logger.debug("getUUID deviceUUID {}", deviceUuid);
            } catch (Exception e) {
                Logger.warn("getUUID exception {}", e);
            }

            if (isDebugMode()) {
                Logger.debug("umeng UUID {}", AnalyticsIds.getDeviceUuid());
            }

            // A null deviceUuid only happens if an exception skipped the derivation. The
            // AnalyticsIds value is then used as-is, and a random UUID only if that value is empty
            // too.
            if (deviceUuid == null) {
                uuid = AnalyticsIds.getDeviceUuid();
                if (StringUtils2.isEmpty(uuid)) {
                    deviceUuid = UUID.randomUUID();
                    Logger.debug("getUUID {}", deviceUuid);
                    uuid = deviceUuid.toString().replaceAll("-", "");

                }
            } else {
                // Removing the hyphens leaves the 32 hex digits, the same form used for the random
                // fallback.
                uuid = deviceUuid.toString().replaceAll("-", "");
            }

            final String uuidFileName2 = uuidFileName;
            final String uuid2 = uuid;

            // The ".uid" file is written later on the main thread executor, and only if storage
            // permission is granted at that point. The cache write below happens right away, so
            // later calls return from the first lookup.
            getExecutors().getMainThreadExecutor().execute(() -> {
                //获取储存权限
                if (PermissionUtils.isGranted(Utils.getApp(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    FileIO.writeText(uuidFileName2, uuid2);
                }
            });

            CacheManager.getInstance().putString("app_uuid", uuid);
        }


        Logger.debug("getUUID result:{}", uuid);

        return uuid;
    }


    public static Handler mainHandler;

    /**
     * Created lazily on the main Looper and shared by runOnMainThread.
     */
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (AppTools.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }

        return mainHandler;
    }


    public static Handler backgroundHandler;

    /**
     * The first call starts a HandlerThread named "back", which is not quit here; every runnable
     * posted through this Handler runs in order on that one thread.
     */
    public static Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            synchronized (AppTools.class) {
                if (backgroundHandler == null) {
                    HandlerThread thread = new HandlerThread("back");
                    thread.start();
                    backgroundHandler = new Handler(thread.getLooper());
                }
            }
        }

        return backgroundHandler;
    }


    /**
     * Runs the runnable inline when already on the main thread, so it is synchronous there and
     * queued otherwise; a null runnable is ignored.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (null != runnable) {
            if (ThreadUtils.isMainThread()) {
                runnable.run();
            } else {
                getMainHandler().post(runnable);
            }
        }
    }


    public static void runOnBackground(Runnable runnable) {
        if (null != runnable) {
            // Detects the background thread by comparing Loopers; the getBackgroundHandler call
            // also starts the thread on first use.
            if (Looper.myLooper() == getBackgroundHandler().getLooper()) {
                runnable.run();
            } else {
                getBackgroundHandler().post(runnable);
            }
        }
    }


    /**
     * The memory cache is cleared through the main thread executor and the disk cache through the
     * serial executor, which keeps disk work off the main thread.
     */
    public static void clearCaches() {
        //clear cache
        getExecutors().getMainThreadExecutor().execute(() -> Glide2.get(Utils.getApp()).clearMemory());
        getExecutors().getSerialExecutor().execute(() -> Glide2.get(Utils.getApp()).clearDiskCache());
    }

    public static void registerReceiverAuto(BroadcastReceiver receiver, IntentFilter intentFilter) {
        // Passes isRemoteApp() as the boolean; unregisterReceiverAuto must resolve to the same
        // value for the receiver to be found.
        registerReceiver2(isRemoteApp(), receiver, intentFilter);
    }

    public static void unregisterReceiverAuto(BroadcastReceiver receiver) {
        unregisterReceiver2(isRemoteApp(), receiver);
    }


    /**
     * When the flag is true the receiver is registered on the application context, marked not
     * exported from API 33 on; when false it goes to the in-process LocalBroadcastManager. A
     * receiver must be unregistered with the same flag, because each path removes only from its
     * own registry.
     */
    public static void registerReceiver2(boolean useLocal, BroadcastReceiver receiver, IntentFilter intentFilter) {
        Logger.debug("registerReceiver remote:{} receiver:{} filter:{}", useLocal, receiver, intentFilter);
        if (useLocal) {
            if (Build.VERSION.SDK_INT >= 33) {
                Utils.getApp().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                Utils.getApp().registerReceiver(receiver, intentFilter);
            }
        } else {
            LocalBroadcastManager.getInstance(Utils.getApp()).registerReceiver(receiver, intentFilter);
        }

    }

    public static void unregisterReceiver2(boolean useLocal, BroadcastReceiver receiver) {
        Logger.debug("unregisterReceiver remote:{} receiver:{}", useLocal, receiver);
        if (useLocal) {
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver it does
            // not hold.
            Utils.getApp().unregisterReceiver(receiver);
        } else {
            LocalBroadcastManager.getInstance(Utils.getApp()).unregisterReceiver(receiver);
        }
    }

    public static Void fromEmptyJson() {

        // Parses "{}" with the shared Gson, which also forces getGson() to initialise.
        return getGson().fromJson("{}", Void.class);
    }

    /**
     * Three states for needsCompatMode: -1 not computed, 0 no, 1 yes.
     */
    public static int debugState = -1;

    /**
     * Three states for isBetaBuild: -1 not computed, 0 no, 1 yes.
     */
    public static int betaState = -1;

    /**
     * The snapshot built by getAppInfo; null means it must be rebuilt on the next call.
     */
    public static volatile AppInfo appInfo;

    /**
     * Has no members and, with SOURCE retention, is dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BuildType {
    }

    /**
     * Builds the snapshot once. Consent is read a single time at the start: if it is missing,
     * uuid, deviceId and androidId are stored as "" and stay that way, because the snapshot is
     * reused until resetPrivacyState clears it.
     */
    public static AppInfo getAppInfo() {
        if (appInfo == null) {
            boolean privacy = isPrivacyAgreed();
            AppInfo appInfo0 = new AppInfo();
            // The language is fixed at "zh_CN" whatever the device locale.
            appInfo0.setLanguage("zh_CN");
            appInfo0.setPlatform("android");
            appInfo0.setPackageName(ActivityStack.getAppPackageName());
            appInfo0.setVersionCode(ActivityStack.getAppVersionCode());
            appInfo0.setRegion(getAppRegion());
            appInfo0.setDeviceName(DeviceInfo.getDeviceName());
            appInfo0.setOsVersion(DeviceInfo.getOsVersion());
            appInfo0.setPrivacyAgreed(DeviceInfo.isPrivacyAgreed());
            appInfo0.setInstallTime(TimeUtils.getInstallTime());
            appInfo0.setRom(SystemEnv.getRom());
            appInfo0.setUuid(privacy ? AppTools.getUuid() : "");
            appInfo0.setDeviceId(privacy ? AppTools.getDeviceId() : "");
            appInfo0.setAndroidId(privacy ? DeviceStats.getOrCreateAndroidId() : "");
            appInfo0.setCpuCores(HardwareInfo.getCpuCores());
            appInfo0.setScreenScale(HardwareInfo.getScreenScale());
            // String.valueOf turns a null Build field into "null" before lowercasing, so no
            // exception is thrown.
            appInfo0.setBrand(String.valueOf(Build.BRAND).toLowerCase());
            appInfo0.setModel(String.valueOf(Build.MODEL).toLowerCase());

            appInfo0.setDeviceToken("");
            appInfo0.setReactNativeVersionCode(CacheManager.getInstance().getInt("react_native_versionCode", 0));

            Map<String, Object> info = ReactNativeVersion.VERSION;

            // Formats the bundled React Native version map as "major.minor.patch".
            appInfo0.setReactNativeVersionInfo(String.format("%s.%s.%s", info.get("major"), info.get("minor"), info.get("patch")));
            // Defaults to "0.0.1" when nothing is stored; the check only skips a stored empty
            // string.
            String rnVersion = CacheManager.getInstance().getString("react_native_version", "0.0.1");
            if (!StringUtils2.isEmpty(rnVersion)) {
                appInfo0.setReactNativeVersion(rnVersion);
            }

            if (isDebugMode()) {
                // Logging also calls RomTools.getRomInfo(), which caches the ROM info after
                // consent.
                Logger.debug("appInfo:{} rom:{}", getGson().toJson(appInfo0), RomTools.getRomInfo());
            }

            appInfo = appInfo0;
        }


        return appInfo;
    }

    /**
     * Mutable holder whose public fields are what Gson serialises. Many getters pass values
     * through valueOrUnknown, so empty becomes "unknown", while the React Native getters and
     * getDeviceId return raw values. The memory and storage fields are filled by DeviceStats.
     */
    public static class AppInfo {
        public String platform;
        public String rom;
        public String packageName;
        public long versionCode;
        public String language;
        public String deviceToken;
        public String uuid;
        public String androidId;
        public String deviceId;
        public String region;

        public String deviceName;

        public String osVersion;

        public String sdkVersionName;

        public String totalMemory;

        public String totalStorage;

        public String freeMemory;

        public String freeStorage;

        public int cpuCores;

        public float screenScale;

        public String brand;

        public String model;

        public boolean privacyAgreed;

        public long installTime;

        public int reactNativeVersionCode;

        public String reactNativeVersion;

        public String reactNativeVersionInfo;


        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setSdkVersionName(String sdkVersionName) {
            this.sdkVersionName = sdkVersionName;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setRom(String rom) {
            this.rom = rom;
        }

        public void setReactNativeVersionCode(int reactNativeVersionCode) {
            this.reactNativeVersionCode = reactNativeVersionCode;
        }

        public void setReactNativeVersion(String reactNativeVersion) {
            if (!StringUtils2.isEqual(reactNativeVersion, this.reactNativeVersion)) {
                this.reactNativeVersion = reactNativeVersion;
            }

        }

        public void setReactNativeVersionInfo(String reactNativeVersionInfo) {
            this.reactNativeVersionInfo = reactNativeVersionInfo;

        }

        public void setPrivacyAgreed(boolean privacyAgreed) {
            this.privacyAgreed = privacyAgreed;
        }

        public void setInstallTime(long installTime) {
            this.installTime = installTime;
        }

        public void setTotalStorage(String totalStorage) {
            this.totalStorage = totalStorage;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String networkType;

        public void setNetworkType(String networkType) {
            this.networkType = networkType;
        }

        /**
         * Starts as "", and no code here sets it.
         */
        public String authType = "";

        /**
         * Reads the live value from AppTools on each call instead of a stored field;
         * getAppVersionName and getChannel do the same.
         */
        public String getVersionName() {
            return getAppVersion();
        }

        public String getAppVersionName() {
            return getAppVersion();
        }

        public long getBuildNumber() {
            return versionCode;
        }

        public String getChannel() {
            return AppTools.getChannel();
        }

        public String getAuthType() {
            return authType;
        }

        /** The bundled React Native version. */
        public String getRnSdkVersion() {
            return reactNativeVersionInfo;
        }

        /** The downloaded JS bundle's version. */
        public String getRnBundleVersion() {
            return reactNativeVersion;
        }

        public String getDeviceModel() {
            return model;
        }

        public String getDeviceVersion() {
            return osVersion;
        }

        public String getDeviceId() {
            return deviceId;
        }

        /**
         * Constant tag, not taken from any field.
         */
        public String getAppTag() {
            return "vc_app";
        }

        public String getAndroidId() {
            return valueOrUnknown(androidId);
        }

        public long getVersionCode() {
            return versionCode;
        }

        public String getPackageName2() {
            return valueOrUnknown(packageName);
        }

        public String getBrand() {
            return valueOrUnknown(brand);
        }

        public String getRegion() {
            return valueOrUnknown(region);
        }

        public String getDeviceName() {
            return valueOrUnknown(deviceName);
        }

        public String getOsVersion() {
            return valueOrUnknown(osVersion);
        }

        public String getLanguage() {
            return valueOrUnknown(language);
        }

        public String getDeviceToken() {
            return valueOrUnknown(deviceToken);
        }

        public String getPlatform() {
            return valueOrUnknown(platform);
        }

        public int getReactNativeVersionCode() {
            return reactNativeVersionCode;
        }

        public String getReactNativeVersion() {
            return reactNativeVersion;

        }

        public String getReactNativeVersionInfo() {
            return reactNativeVersionInfo;
        }

        public String getUuid() {
            return valueOrUnknown(uuid);
        }

        public boolean isPrivacyAgreed() {
            return privacyAgreed;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }

        public void setFreeMemory(String m) {
            freeMemory = m;
        }

        public void setTotalMemory(String m) {
            totalMemory = m;

        }

        public void setVersionCode(long versionCode) {
            this.versionCode = versionCode;

        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;

        }

        public void setFreeStorage(String storage) {
            freeStorage = storage;

        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setScreenScale(float screenScale) {
            this.screenScale = screenScale;
        }

        public void setCpuCores(int cpuCores) {
            this.cpuCores = cpuCores;
        }
    }

    public static String valueOrUnknown(String value) {
        // Maps whatever StringUtils2 treats as empty to "unknown", so these getters never return
        // an empty string.
        return StringUtils2.isEmpty(value) ? "unknown" : value;
    }

    public static String getBuildType() {
        // Defaults to "release", so isBetaBuild and isDebugEnvironment treat a host without
        // AppInfoSource as a release build.
        return Utils.getApp() instanceof AppInfoSource ? ((AppInfoSource) Utils.getApp()).getBuildType() : "release";
    }

    public static String getAppVersion() {
        return Utils.getApp() instanceof AppInfoSource ? ((AppInfoSource) Utils.getApp()).getAppVersion() : "";
    }

    public static String getAppSignature() {
        return Utils.getApp() instanceof AppInfoSource ? ((AppInfoSource) Utils.getApp()).getAppSignature() : "";
    }

    public static String getAppBrand() {
        return Utils.getApp() instanceof AppInfoSource ? ((AppInfoSource) Utils.getApp()).getAppBrand() : "";
    }

    public static String getAppKey() {
        return Utils.getApp() instanceof AppInfoSource ? ((AppInfoSource) Utils.getApp()).getAppKey() : "";
    }

    public static String getAppName() {
        return Utils.getApp() instanceof AppInfoSource ? ((AppInfoSource) Utils.getApp()).getAppName() : "";
    }

    public static String getProductName() {
        return Utils.getApp() instanceof AppInfoSource ? ((AppInfoSource) Utils.getApp()).getProductName() : "";
    }

    public static int getAppVersionCode() {
        return Utils.getApp() instanceof AppInfoSource ? ((AppInfoSource) Utils.getApp()).getAppVersionCode() : 0;
    }

    public static String getAppRegion() {
        return Utils.getApp() instanceof AppInfoSource ? ((AppInfoSource) Utils.getApp()).getAppRegion() : "";
    }

    public static String getExternalDir() {
        return Utils.getApp() instanceof AppInfoSource ? ((AppInfoSource) Utils.getApp()).getExternalDir() : "";
    }

    public static String getChannel() {
        return Utils.getApp() instanceof AppInfoSource ? ((AppInfoSource) Utils.getApp()).getChannel() : "";
    }


    public static volatile HttpClientManager networkHolder;

    public static HttpClientManager getNetworkHolder() {
        if (networkHolder == null) {
            // Locked on HttpClientManager.class, separate from the other singletons' monitors.
            synchronized (HttpClientManager.class) {
                if (networkHolder == null) {
                    networkHolder = new HttpClientManager();
                }
            }
        }

        return networkHolder;
    }

    public static OkHttpClient getOkHttpClient() {

        // Each call goes through the shared holder, so every caller gets whatever client that
        // holder currently exposes.
        return getNetworkHolder().getClient().getOkHttpClient();
    }


    public static volatile Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            synchronized (Gson.class) {
                if (gson == null) {
                    // Built once. It replaces Gson's adapters for String, the boxed and primitive
                    // boolean, int, long, float and double types, and BigDecimal with the custom
                    // adapters, and adds a TreeMap<String, Object> deserializer.
                    gson = new GsonBuilder().registerTypeAdapter(new TypeToken<TreeMap<String, Object>>() {
                            }.getType(), (JsonDeserializer<TreeMap<String, Object>>)
                                    (json, type, context) -> {
                                        TreeMap<String, Object> treeMap = new TreeMap<>();
                                        // getAsJsonObject throws IllegalStateException if the JSON
                                        // is not an object, such as an array.
                                        JsonObject jsonObject = json.getAsJsonObject();
                                        Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();

                                        Iterator<Map.Entry<String, JsonElement>> iterator = entrySet.iterator();

                                        while (iterator.hasNext()) {
                                            Map.Entry<String, JsonElement> m = iterator.next();
                                            // Only top-level entries are copied, and the values
                                            // stay JsonElement objects, now sorted by key.
                                            // Example: {"b":1,"a":2} becomes a→2 then b→1, both as
                                            // JSON primitives.
                                            treeMap.put(m.getKey(), m.getValue());
                                        }
                                        return treeMap;
                                    }).setExclusionStrategies(new ExclusionStrategy() {
                                @Override
                                public boolean shouldSkipField(FieldAttributes f) {
                                    // Fields named "source", "change" or "itemType" are left out
                                    // of both serialisation and deserialisation in every class.
                                    if ("source".equals(f.getName())) {
                                        return true;
                                    } else if ("change".equals(f.getName())) {
                                        return true;
                                    } else if ("itemType".equals(f.getName())) {
                                        return true;
                                    }
                                    return false;
                                }

                                @Override
                                public boolean shouldSkipClass(Class<?> clazz) {
                                    // Compares fully qualified class names with the bare words, so
                                    // it matches only classes with those names in the default
                                    // package.
                                    if ("source".equals(clazz.getName())) {
                                        return true;
                                    } else if ("change".equals(clazz.getName())) {
                                        return true;
                                    } else if ("itemType".equals(clazz.getName())) {
                                        return true;
                                    }
                                    return false;
                                }
                            }).registerTypeAdapterFactory(TypeAdapters.newFactory(String.class, new StringTypeAdapter()))
                            .registerTypeAdapterFactory(TypeAdapters.newFactory(boolean.class, Boolean.class, new BooleanTypeAdapter()))
                            .registerTypeAdapterFactory(TypeAdapters.newFactory(int.class, Integer.class, new IntegerTypeAdapter()))
                            .registerTypeAdapterFactory(TypeAdapters.newFactory(long.class, Long.class, new LongTypeAdapter()))
                            .registerTypeAdapterFactory(TypeAdapters.newFactory(float.class, Float.class, new FloatTypeAdapter()))
                            .registerTypeAdapterFactory(TypeAdapters.newFactory(double.class, Double.class, new DoubleTypeAdapter()))
                            .registerTypeAdapterFactory(TypeAdapters.newFactory(BigDecimal.class, new BigDecimalTypeAdapter()))
                            .create();
                }
            }

        }

        return gson;
    }


}
