// Stand-in for Xiaomi push: records the app id it registers with and the alias and user account the app sets.
package com.xiaomi.mipush.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.UUID;

public class MiPushClient {
    private static String alias;
    private static String userAccount;
    private static String appId;
    private static String regId;

    /**
     * Keeps the app id and, as Xiaomi's service does, answers each registration with this phone's
     * registration id: a "register" result broadcast to the app's receiver of Xiaomi messages.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        MiPushClient.appId = appId;
        if (regId == null) regId = UUID.randomUUID().toString().replace("-", "");
        Intent receive = new Intent(PushMessageReceiver.ACTION_PASS_THROUGH).setPackage(context.getPackageName());
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(receive, 0);
        for (ResolveInfo info : receivers) {
            context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_REGISTER)
                    .setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name))
                    .putExtra(PushMessageReceiver.EXTRA_COMMAND, new MiPushCommandMessage("register", 0, List.of(regId))));
        }
    }

    public static void setAlias(Context context, String alias, String category) { MiPushClient.alias = alias; }

    public static void setUserAccount(Context context, String userAccount, String category) { MiPushClient.userAccount = userAccount; }

    public static String getAlias() { return alias; }

    public static String getUserAccount() { return userAccount; }

    public static String getAppId() { return appId; }

    public static String getRegId() { return regId; }
}
