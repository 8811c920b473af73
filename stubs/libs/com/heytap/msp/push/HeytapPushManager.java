// Stand-in for OPPO (Heytap) push: supported only on OPPO-family phones; register answers with one
// register id per install (code 0) on the main looper; status queries answer 0 (on) to the last callback.
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

/**
 * Answers locally instead of contacting the OPPO push service: init does nothing, and register
 * ignores the app key and secret.
 */
public class HeytapPushManager {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static ICallBackResultService callback;

    public static void init(Context context, boolean debug) { }

    /**
     * Checks only the manufacturer, not whether the push service is installed and supported as the
     * real SDK does.
     */
    public static boolean isSupportPush(Context context) {
        String m = Build.MANUFACTURER;
        return "oppo".equalsIgnoreCase(m) || "realme".equalsIgnoreCase(m) || "oneplus".equalsIgnoreCase(m);
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService cb) {
        callback = cb;
        SharedPreferences prefs = context.getSharedPreferences("heytap_push_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("registerId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registerId", id).apply();
        }
        HeytapPushManager.registerId = id;
        final String registerId = id;
        final String pkg = context.getPackageName();
        // The register id is a locally stored random value, reported with success code 0 on the
        // main looper.
        handler.post(() -> cb.onRegister(0, registerId, pkg, ""));
    }

    public static void getPushStatus() {
        final ICallBackResultService cb = callback;
        if (cb != null) {
            handler.post(() -> cb.onGetPushStatus(0, 0));
        }
    }

    public static void getNotificationStatus() {
        final ICallBackResultService cb = callback;
        if (cb != null) {
            handler.post(() -> cb.onGetNotificationStatus(0, 0));
        }
    }

    private static String registerId;

    public static String getRegisterID() {
        return registerId;
    }

    /**
     * Gives the app's own package name, unlike the real SDK, which reports the push service's
     * package.
     */
    public static String getMcsPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getReceiveSdkAction(Context context) {
        return "com.heytap.mcs.action.RECEIVE_SDK_MESSAGE";
    }

    public static int getPushVersionCode() {
        return 0;
    }

    public static String getPushVersionName() {
        return "0";
    }

    public static int getSDKVersionCode() {
        return 0;
    }
}
