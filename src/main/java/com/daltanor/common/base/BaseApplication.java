/*
 * Abstract application base that installs MultiDex when the base context is attached, then
 * initialises Utils and logs the process name in onCreate. Memory, terminate and configuration
 * callbacks are only logged. onCreate is final, so subclasses cannot change this init order.
 * logProcessStart is the hook they can override.
 */
package com.daltanor.common.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.daltanor.lib.utils.Utils;

import unnamed.Logger;

/**
 * 应用程序基类
 */
public abstract class BaseApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        // MultiDex.install needs the attached context, so it must follow super.attachBaseContext.
        super.attachBaseContext(base);
        //使用 multidex 兼容库解决 Dex 分包问题
        MultiDex.install(this);
    }

    public void logProcessStart(String param) {
        Logger.debug("process {} start", param);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Utils.init(this);
        // Application.getProcessName exists only from API 28. Older versions ask Utils for the
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            logProcessStart(getProcessName());
        } else {
            logProcessStart(Utils.getCurrentProcessName());
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.info("onLowMemory");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Logger.info("onTerminate");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.info("onConfigurationChanged");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.info("onTrimMemory level:{}", level);

        // Every branch only logs a message; nothing is released here.
        switch (level) {
            case TRIM_MEMORY_COMPLETE:
            case TRIM_MEMORY_MODERATE:
            case TRIM_MEMORY_BACKGROUND:
                Logger.info("Release as much memory as the process can.");
                break;
            case TRIM_MEMORY_RUNNING_CRITICAL:
            case TRIM_MEMORY_RUNNING_LOW:
            case TRIM_MEMORY_RUNNING_MODERATE:
                Logger.info("Release any memory that your app doesn't need to run.");
                break;
            case TRIM_MEMORY_UI_HIDDEN:
                Logger.info("Release any UI objects that currently hold memory.");
                Logger.info("The user interface has moved to the background.");
                break;
            default:
                Logger.info("Release any non-critical data structures.");
                break;
        }
    }
}
