// Stand-in for Xiaomi push: records the app id it registers with and the alias and user account the app sets.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static String alias;
    private static String userAccount;
    private static String appId;

    /** Keeps the app id; no Xiaomi service here, so no registration result is delivered. */
    public static void registerPush(Context context, String appId, String appKey) { MiPushClient.appId = appId; }

    public static void setAlias(Context context, String alias, String category) { MiPushClient.alias = alias; }

    public static void setUserAccount(Context context, String userAccount, String category) { MiPushClient.userAccount = userAccount; }

    public static String getAlias() { return alias; }

    public static String getUserAccount() { return userAccount; }

    public static String getAppId() { return appId; }
}
