/*
 * Static entry point that passes the given context to ConfigManager.refresh.
 */
package unnamed;

import android.content.Context;

public abstract class ConfigInitializer {

    public static void init(Context ctx) {
        // 由ConfigManager按当前设置执行初始化逻辑
        ConfigManager.refresh(ctx);
    }
}
