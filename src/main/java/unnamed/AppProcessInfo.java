package unnamed;

import com.daltanor.lib.utils.Utils;

/**
 * 获取进程相关信息
 */
public final class AppProcessInfo {

    /**
     * Static holder only; the constructor always throws, so reflective instantiation fails too.
     */
    private AppProcessInfo() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 获取当前进程名
     *
     * @return 当前进程名
     */

    public static String getPackageName4() {
        return Utils.getCurrentProcessName();
    }

    /**
     * 当前进程是否在主进程中
     *
     * @return True to main process, false otherwise.
     */

    public static boolean isMainProcess() {
        // The main process is the one whose name equals the application's package name.
        return Utils.getApp().getPackageName().equals(Utils.getCurrentProcessName());
    }
}
