package unnamed;

import android.content.Context;

public abstract class ConfigInitializer {

    /**
     * Static entry point that forwards to ConfigManager so callers need no instance.
     */
    public static void init(Context ctx) {
        // 获取ConfigManager实例并执行初始化逻辑
        ConfigManager.getInstance(ctx).init();
    }
}
