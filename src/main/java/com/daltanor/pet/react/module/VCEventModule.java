/*
 * Forwards activity and fragment lifecycle changes, and back presses from TradeActivity, to
 * JavaScript as device events. initialize registers the module for application-wide activity
 * callbacks and with ServiceLocator, and onCatalystInstanceDestroy removes both registrations.
 * Every callback funnels into sendLifeCycleEvent or sendBackEvent. These emit only when the
 * activity is the React context's current activity, sending the event name, a page name and the
 * activity's hash code as "point". The home activity's own pause and resume are skipped, so only
 * the BaseReactFragment callbacks can report them.
 */
package com.daltanor.pet.react.module;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.daltanor.common.app.BaseCompatActivity;
import com.daltanor.common.app.BaseReactFragment;
import com.daltanor.common.event.FragmentEvent;
import com.daltanor.common.router.Router;
import com.daltanor.feature.trade.view.activity.TradeActivity;
import com.daltanor.lib.utils.Utils;

import unnamed.HookBackListener;
import unnamed.Logger;
import unnamed.ServiceLocator;

/**
 * @Description ReactNative事件
 */
@ReactModule(name = "VCJSEvent")
public class VCEventModule extends ReactContextBaseJavaModule
        implements Application.ActivityLifecycleCallbacks, FragmentEvent,
        HookBackListener {
    /**
     * Returned by getName, so the JavaScript-visible module name comes from the constructor
     * argument.
     */
    private final String name;
    private final ReactApplicationContext reactContext;

    public VCEventModule(ReactApplicationContext reactContext, String name) {
        super(reactContext);
        this.reactContext = reactContext;
        this.name = name;
        Logger.debug("VCEventModule");
    }

    /**
     * Emits "toggleBack" only when the activity is the React context's current activity; any other
     * activity is ignored. pageName defaults to the activity's class name, but TradeActivity and
     * the home activity map to the first entry of their router PATH_HOME arrays.
     */
    private void sendBackEvent(Activity activity, String eventName) {
        if (reactContext != null) {
            Activity currentActivity = reactContext.getCurrentActivity();
            Logger.debug("sendBackEvent currentActivity:{} reactCurrentActivity:{} eventName:{}", activity, currentActivity, eventName);
            if (currentActivity == activity) {
                String pageName = activity.getClass().getName();
                if (TradeActivity.class.getName().equals(activity.getClass().getName())) {
                    pageName = Router.Trade.PATH_HOME[0];
                } else if ("com.daltanor.feature.home.view.activity.HomeActivity".equals(activity.getClass().getName())) {
                    pageName = Router.Home.PATH_HOME[0];
                }
                // point is activity.hashCode() as a decimal string, so two open instances of one
                // class normally carry different values.
                String point = String.valueOf(activity.hashCode());
                WritableMap data = Arguments.createMap();
                data.putString("eventName", eventName);
                data.putString("pageName", pageName);
                data.putString("point", point);

                Logger.debug("sendBackEvent pageName:{} eventName:{} point:{}", pageName, eventName, point);
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("toggleBack", data);
            }
        }
    }

    /**
     * Uses the same current-activity check and payload as sendBackEvent, emitted under "lifeCycle"
     * with an eventName such as "onCreate" or "onStop".
     */
    private void sendLifeCycleEvent(Activity activity, String eventName) {
        if (reactContext != null) {
            Activity currentActivity = reactContext.getCurrentActivity();
            Logger.debug("sendLifeCycleEvent currentActivity:{} reactCurrentActivity:{} eventName:{}", activity, currentActivity, eventName);
            if (currentActivity == activity) {
                String pageName = activity.getClass().getName();
                if (TradeActivity.class.getName().equals(activity.getClass().getName())) {
                    pageName = Router.Trade.PATH_HOME[0];
                } else if ("com.daltanor.feature.home.view.activity.HomeActivity".equals(activity.getClass().getName())) {
                    pageName = Router.Home.PATH_HOME[0];
                }
                String point = String.valueOf(activity.hashCode());
                WritableMap data = Arguments.createMap();
                data.putString("eventName", eventName);
                data.putString("pageName", pageName);
                data.putString("point", point);

                Logger.debug("sendLifeCycleEvent pageName:{} eventName:{} point:{}", pageName, eventName, point);
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("lifeCycle", data);
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hookBack(BaseCompatActivity activity) {
        Logger.debug("hookBack activity:{}", activity);
        sendBackEvent(activity, "back");
        return true;
    }

    @Override
    public void initialize() {
        super.initialize();
        Logger.debug("initialize");
        // These registrations pair with the removals in onCatalystInstanceDestroy. Without them,
        // the application would keep delivering callbacks to a module whose React instance is
        // gone.
        Utils.getApplication().registerActivityLifecycleCallbacks(this);
        ServiceLocator.register(this);
    }

    @Override
    public void onActivityCreated(Activity activity,
                                  Bundle savedInstanceState) {
        Logger.debug("onActivityCreated activity:{} savedInstanceState:{}",
                activity, savedInstanceState);
        sendLifeCycleEvent(activity, "onCreate");
        // Only TradeActivity gets this module as its back listener, and onActivityDestroyed clears
        // it again.
        if (activity instanceof TradeActivity) {
            ((TradeActivity) activity).setHookBackListener(this);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.debug("onActivityDestroyed activity:{}", activity);
        sendLifeCycleEvent(activity, "onDestroy");
        if (activity instanceof TradeActivity) {
            ((TradeActivity) activity).setHookBackListener(null);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.debug("onActivityPaused activity:{}", activity);
        if (reactContext != null) {
            // When the home activity is current, its pause is not emitted here. Only
            // onFragmentPaused can emit onPause for it, and only for a BaseReactFragment.
            if (reactContext.getCurrentActivity() == activity) {
                if ("com.daltanor.feature.home.view.activity.HomeActivity".equals(activity.getClass().getName())) {
                    return;
                }
            }
        }
        // Other activities reach this call, and sendLifeCycleEvent still drops any that are not
        // current.
        sendLifeCycleEvent(activity, "onPause");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.debug("onActivityResumed activity:{}", activity);
        if (reactContext != null) {
            if (reactContext.getCurrentActivity() == activity) {
                // Mirrors the pause rule: the current home activity's resume comes only from
                // onFragmentResumed.
                if ("com.daltanor.feature.home.view.activity.HomeActivity".equals(activity.getClass().getName())) {
                    return;
                }
            }
        }
        sendLifeCycleEvent(activity, "onResume");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity,
                                            Bundle outState) {
        Logger.debug("onActivitySaveInstanceState activity:{} outState:{}",
                activity, outState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.debug("onActivityStarted activity:{}", activity);
        sendLifeCycleEvent(activity, "onStart");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.debug("onActivityStopped activity:{}", activity);
        sendLifeCycleEvent(activity, "onStop");
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        Utils.getApplication().unregisterActivityLifecycleCallbacks(this);
        ServiceLocator.unregister(this);
    }

    @Override
    public void onFragmentPaused(Activity activity, Fragment fragment) {
        Logger.debug("onFragmentPaused activity:{} fragment:{}", activity, fragment);
        // A fragment pause becomes an "onPause" for the hosting activity, still subject to the
        // current-activity check. Fragments of other types are ignored.
        if (reactContext != null && fragment instanceof BaseReactFragment) {
            sendLifeCycleEvent(activity, "onPause");
        }
    }

    @Override
    public void onFragmentResumed(Activity activity, Fragment fragment) {
        Logger.debug("onFragmentResumed activity:{} fragment:{}", activity, fragment);
        if (reactContext != null && fragment instanceof BaseReactFragment) {
            sendLifeCycleEvent(activity, "onResume");
        }
    }

}
