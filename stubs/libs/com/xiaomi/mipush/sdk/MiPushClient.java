// Stand-in for Xiaomi push: records the alias and user account the app sets.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static String alias;
    private static String userAccount;

    public static void setAlias(Context context, String alias, String category) { MiPushClient.alias = alias; }

    public static void setUserAccount(Context context, String userAccount, String category) { MiPushClient.userAccount = userAccount; }

    public static String getAlias() { return alias; }

    public static String getUserAccount() { return userAccount; }
}
