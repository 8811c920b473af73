// Stand-in for Huawei HMS push: hands out one push token per install and app id.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * getToken ignores its scope argument and returns a random token stored per app id instead of
 * fetching one from HMS.
 */
public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) {
        if (appId == null || appId.isEmpty()) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("hms_push_stand_in", Context.MODE_PRIVATE);
        String token = prefs.getString(appId, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(appId, token).apply();
        }
        return token;
    }
}
