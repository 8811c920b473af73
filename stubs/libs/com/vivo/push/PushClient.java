// Stand-in for vivo push: supported only on vivo phones; turnOnPush answers 0 on the main looper,
// getRegId hands out one registration id per install, bindAlias records the alias.
package com.vivo.push;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {
    private static PushClient instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PushConfig config;
    private String alias;

    private PushClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    /**
     * checkManifest checks nothing here, whereas the vivo SDK throws VivoPushException when the
     * manifest lacks entries it needs.
     */
    public void checkManifest() throws VivoPushException { }

    public String getVersion() { return "0"; }

    public boolean isSupport() { return "vivo".equalsIgnoreCase(Build.MANUFACTURER); }

    public void initialize(PushConfig config) throws VivoPushException {
        if (config == null || !config.agreePrivacyStatement) {
            throw new VivoPushException("privacy statement not agreed");
        }
        this.config = config;
    }

    public void turnOnPush(IPushActionListener listener) {
        final int state = config == null ? 1 : 0;
        handler.post(() -> listener.onStateChanged(state));
    }

    public void getRegId(IPushQueryActionListener listener) {
        final String regId = regId();
        handler.post(() -> {
            if (regId == null) {
                listener.onFail(1);
            } else {
                listener.onSuccess(regId);
            }
        });
    }

    /** The registration id of this install, made on first use; null before initialize. */
    private String regId() {
        if (config == null) {
            return null;
        }
        android.content.SharedPreferences prefs = context.getSharedPreferences("vivo_push_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("regId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("regId", id).apply();
        }
        return id;
    }

    /**
     * bindAlias only stores the alias and reports 0, even before initialize, without contacting
     * vivo's server.
     */
    public void bindAlias(String alias, IPushActionListener listener) {
        this.alias = alias;
        handler.post(() -> listener.onStateChanged(0));
    }
}
