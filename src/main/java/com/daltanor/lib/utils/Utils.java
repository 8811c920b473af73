package com.daltanor.lib.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Holds the Application (set by BaseApplication.onCreate) and starts the activity tracking of
 * ActivityStack.
 */
public final class Utils {

    private static Application app;

    private Utils() {
    }

    /** A later Application in the same VM (a test run) replaces the earlier one and its activities. */
    public static void init(Application application) {
        if (app != application) {
            if (app != null) {
                app.unregisterActivityLifecycleCallbacks(ActivityStack.CALLBACKS);
                ActivityStack.clear();
            }
            app = application;
            app.registerActivityLifecycleCallbacks(ActivityStack.CALLBACKS);
        }
    }

    public static Application getApp() {
        return app;
    }

    public static Application getApplication() {
        return app;
    }

    public static Context getContext() {
        return app;
    }

    public static Context getAppContext() {
        return app;
    }

    public static String getCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return app.getPackageName();
    }

    /** Told by ActivityStack when the app comes to the foreground or goes to the background. */
    public interface ForegroundListener {

        void onForeground(boolean fromActivityResult);

        void onBackground();
    }
}
