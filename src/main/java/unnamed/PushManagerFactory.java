/*
 * Chooses a push manager from device vendor checks made in a fixed order, and falls back to
 * DefaultPushManager when none match, so the result is never null.
 */
package unnamed;

import android.os.Build;

import com.daltanor.common.tools.AppTools;

public final class PushManagerFactory {
    public static BasePushManager createPushManager() {

        Logger.d("createPushManager:{}",AppTools.getChannel());
        BasePushManager manager;
        if (AppEnvironment.isOppo()) {
            manager = new HeytapPushService();
        } else if (AppEnvironment.isHuawei() || AppEnvironment.isHonor()) {
            manager = new HuaweiPushManager();
        } else if ("Meizu".equalsIgnoreCase(Build.MANUFACTURER) || AppEnvironment.isXiaomi()) {
            manager = new MeizuPushManager();
        } else if (AppEnvironment.isVivo()) {
            manager = new VivoPushRegistrar();
        } else {
            Logger.warn("createPushManager unsupported vendor:{}", Build.MANUFACTURER);
            manager = null;
        }

        // 其他执行默认推送方式；如果没有匹配到厂商
        return manager == null ? new DefaultPushManager():manager;
    }

}
