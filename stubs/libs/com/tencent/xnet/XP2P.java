// Stand-in for Tencent XP2P: no P2P network. startService records the service and reports
// "connected" (event 1004) to the callback on the main looper; a started service hands out a
// local stream address (xp2p://id/) and records the commands sent to it; stopService forgets it.
package com.tencent.xnet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class XP2P {
    public static final int EVENT_CONNECTED = 1004;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<String, List<String>> services = new ConcurrentHashMap<>();
    private static volatile XP2PCallback callback;

    private XP2P() {
    }

    public static void setCallback(XP2PCallback cb) { callback = cb; }

    public static void setLogEnable(boolean console, boolean file) { }

    public static int startService(Context context, String productId, String deviceName, String xp2pInfo, XP2PAppConfig config) {
        final String id = productId + "/" + deviceName;
        services.put(id, new ArrayList<>());
        handler.post(() -> {
            XP2PCallback cb = callback;
            if (cb != null && services.containsKey(id)) {
                cb.xp2pEventNotify(id, "connected", EVENT_CONNECTED);
            }
        });
        return 0;
    }

    public static void stopService(String id) { services.remove(id); }

    public static String delegateHttpFlv(String id) {
        return services.containsKey(id) ? "xp2p://" + id + "/" : null;
    }

    public static void recordstream(String id) { }

    public static void runSendService(String id, String cmd, boolean crypto) {
        List<String> sent = services.get(id);
        if (sent != null) {
            sent.add(cmd);
        }
    }

    public static void stopSendService(String id, Object data) { }

    /** Commands sent to a started service, oldest first (empty when none). */
    public static List<String> sentCommands(String id) {
        List<String> sent = services.get(id);
        return sent == null ? new ArrayList<>() : new ArrayList<>(sent);
    }
}
