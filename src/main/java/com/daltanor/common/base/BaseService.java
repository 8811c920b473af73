/*
 * Base for services that logs construction and each lifecycle callback under the runtime class's
 * simple name and otherwise keeps the framework's defaults. It returns no binder unless a subclass
 * overrides onBind. The legacy onStart is sealed so subclasses handle starts in onStartCommand.
 */
package com.daltanor.common.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import unnamed.Logger;

public abstract class BaseService extends android.app.Service {
    /**
     * Field initializers run before the constructor body, so the name is already set when the
     * constructor logs it.
     */
    private final String simpleName = getClass().getSimpleName();

    public BaseService() {
        Logger.info("{}", simpleName);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        Logger.info("{}:onBind", simpleName);
        // Returning null offers no IBinder to clients. Services that accept binding must override
        // this.
        return null;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.info("{}:onConfigurationChanged", simpleName);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("{}:onCreate", simpleName);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("{}:onDestroy", simpleName);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.info("{}:onLowMemory", simpleName);
    }

    @Override
    public void onRebind(final Intent intent) {
        super.onRebind(intent);
        Logger.info("{}:onRebind", simpleName);
    }

    @Deprecated
    @Override
    public final void onStart(final Intent intent, final int startId) {
        super.onStart(intent, startId);
        Logger.info("{}:onStart", simpleName);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        Logger.info("{}:onStartCommand", simpleName);
        // Returns the framework's default restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(final Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Logger.info("{}:onTaskRemoved", simpleName);
    }

    @Override
    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);
        Logger.info("{}:onTrimMemory level:{}", simpleName, level);
    }

    @Override
    public boolean onUnbind(final Intent intent) {
        Logger.info("{}:onUnbind", simpleName);
        // Returns the superclass result, which is false by default, so onRebind is not requested.
        return super.onUnbind(intent);
    }
}
