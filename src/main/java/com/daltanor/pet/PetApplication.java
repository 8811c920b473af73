package com.daltanor.pet;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.base.BaseApplication;
import com.daltanor.common.event.ApplicationCreateEvent;
import com.daltanor.common.event.ApplicationEvent;
import com.daltanor.common.event.UpdatePrivacyEvent;
import com.daltanor.common.event.account.AccountLoginEvent;
import com.daltanor.common.router.BaseStation;
import com.daltanor.common.router.Router;
import com.daltanor.common.tools.AppTools;

import java.io.File;

import kotlin.coroutines.Continuation;

import unnamed.AccountEventListener;
import unnamed.ActivityLifecycleHandler;
import unnamed.AppProcessInfo;
import unnamed.AuthFailureHandler;
import unnamed.BooleanCallback;
import unnamed.BuglyReporter;
import unnamed.ErrorHandler;
import unnamed.Logger;
import unnamed.NetworkChangeListener;
import unnamed.PermissionResultHandler;
import unnamed.PushCallback;
import unnamed.RetryingPushManager;
import unnamed.ServiceLocator;
import unnamed.StringResIds;
import unnamed.SystemPushReceiver;
import unnamed.ToastHelper;
import unnamed.UpgradeInstaller;
import unnamed.UriParams;

/**
 * The app's Application: supplies the app info (the app name is the deep-link scheme), then, once the base class
 * has set up Utils, wires the event bus, the global listeners, the router, networking and the account, and runs
 * the steps that wait for privacy consent.
 */
public class PetApplication extends BaseApplication implements AppTools.AppInfoSource, UpdatePrivacyEvent, AccountLoginEvent {

    private boolean privacyStarted;

    @Override
    public void logProcessStart(String processName) {
        super.logProcessStart(processName);
        // global listeners: each one is registered for the event interfaces it implements
        ServiceLocator.register(new AccountEventListener());
        ServiceLocator.register(new AuthFailureHandler());
        ServiceLocator.register(new NetworkChangeListener());
        ServiceLocator.register(new PermissionResultHandler());
        ServiceLocator.register(new SystemPushReceiver());
        ServiceLocator.register(new BuglyReporter());
        ServiceLocator.register(new UpgradeInstaller());
        ServiceLocator.register(this);
        ActivityLifecycleHandler lifecycleHandler = new ActivityLifecycleHandler(true);
        registerActivityLifecycleCallbacks(lifecycleHandler);
        ServiceLocator.register(lifecycleHandler);

        // a link no route knows: a web link opens the app's web page; a screen that can't be started is told
        Router.init(null, UriParams::new, new RouteErrorHandler(), (uri, params) -> uri.getScheme() != null && uri.getScheme().startsWith("http")
                ? Router.Web.createHomeStation().setUrl(uri.toString()) : new BaseStation());
        AppTools.getNetworkHolder().getMqttManager().onAppInit(this);
        AccountManager.init();

        ServiceLocator.get(ApplicationCreateEvent.class).onCreate(processName);
        if (AppProcessInfo.isMainProcess()) {
            ServiceLocator.get(ApplicationEvent.class).onMainProcessCreate(this);
        } else {
            ServiceLocator.get(ApplicationEvent.class).onPushProcessCreate(this);
        }
        if (AppTools.isPrivacyAgreed()) {
            startAfterPrivacy();
        }
        ServiceLocator.get(ApplicationEvent.class).onAppInit();
    }

    /** The user agreed to the privacy terms (PrivacyAgreementDialog). */
    @Override
    public void onPrivacyApply() {
        // stores the consent (and drops identifiers read before it)
        AppTools.resetPrivacyState();
        startAfterPrivacy();
    }

    /** The steps that may only run after the user agreed to the privacy terms. */
    private void startAfterPrivacy() {
        if (privacyStarted) return;
        privacyStarted = true;
        Logger.info("privacy agreed, starting push");
        RetryingPushManager.getInstance().setResolverListener(new SystemPushReceiver());
        registerPush();
    }

    /** An account logged in: push registers again, so its alias carries the new user id. */
    @Override
    public void onAccountLogin() {
        if (privacyStarted) registerPush();
    }

    private void registerPush() {
        // the push alias is the user id and the app id (RetryingPushManager.register)
        RetryingPushManager.getInstance().register(this, getAppKey(), String.valueOf(AccountManager.getUid()), new PushCallback() {
            @Override
            public void onSuccess(String token, String roomName) {
                Logger.info("push registered room:{} token:{}", roomName, token);
            }

            @Override
            public void onError(String roomName, Exception exception) {
                Logger.warn("push register failed room:{} error:{}", roomName, exception);
            }
        });
    }

    @Override
    public String getFlavor() {
        return "official";
    }

    @Override
    public String getAppKey() {
        return System.getProperty("app.key", getPackageName());
    }

    @Override
    public int getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    @Override
    public String getProductName() {
        return getString(R.string.app_name);
    }

    @Override
    public String getAppVersion() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @Override
    public String getExternalDir() {
        File dir = getExternalFilesDir(null);
        return (dir != null ? dir : getFilesDir()).getAbsolutePath();
    }

    @Override
    public String getAppSignature() {
        return "";
    }

    @Override
    public String getRemotePackageName() {
        return "";
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public String getChannel() {
        return "official";
    }

    @Override
    public String getBuildType() {
        return "release";
    }

    @Override
    public String getAppRegion() {
        return "CN";
    }

    @Override
    public String getAppName() {
        return "daltanor";
    }

    @Override
    public String getAppBrand() {
        return "daltanor";
    }

    /** Told by the router when a station's screen could not be started. */
    private static final class RouteErrorHandler implements ErrorHandler {
        @Override
        public boolean handleError(Throwable e) {
            Logger.error(e);
            ToastHelper.show(StringResIds.noAppToOpen);
            return true;
        }

        @Override
        public void setCallback(BooleanCallback callback) {
        }

        @Override
        public Object transform(Object transformation) {
            return transformation;
        }

        @Override
        public Object continueWith(Object transformation, Continuation continuation) {
            return transformation;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }
    }

    private PackageInfo packageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
