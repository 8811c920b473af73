/*
 * Routes URI calls from React Native JavaScript to native API objects and passes Activity and
 * share events on to those objects. actionReact records the calling Activity and moves to its UI
 * thread. There realActionReact parses the URI, checks its scheme against the app name, looks up
 * the API class by host plus path, and reuses or reflectively creates an instance kept in a weakly
 * referenced cache. The lifecycle and share callbacks walk that cache, hand the event to each live
 * instance and drop entries whose instance has been collected. The Activity-aware callbacks act
 * only for the Activity stored by the most recent actionReact call.
 */
package com.daltanor.pet.react;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.daltanor.common.event.ActivityDestroyEvent;
import com.daltanor.common.event.ActivityEvent;
import com.daltanor.common.event.WeChatShareEvent;
import com.daltanor.common.tools.AppTools;
import com.daltanor.lib.react.module.JsBridgeModule;
import com.daltanor.lib.utils.ReflectUtils;
import com.daltanor.pet.react.api.AuthFailedReactJsBridgeApi;
import com.daltanor.pet.react.api.BackPressReactJsBridgeApi;
import com.daltanor.pet.react.api.BaseReactJsBridgeApi;
import com.daltanor.pet.react.api.CalendarReactJsBridgeApi;
import com.daltanor.pet.react.api.FinishReactJsBridgeApi;
import com.daltanor.pet.react.api.GetStorageReactJsBridgeApi;
import com.daltanor.pet.react.api.ImagePickerReactJsBridgeApi;
import com.daltanor.pet.react.api.LoadingReactJsBridgeApi;
import com.daltanor.pet.react.api.MixPhotoReactJsBridgeApi;
import com.daltanor.pet.react.api.MixShareReactJsBridgeApi;
import com.daltanor.pet.react.api.NotificationStatusReactJsBridgeApi;
import com.daltanor.pet.react.api.NotifySettingReactJsBridgeApi;
import com.daltanor.pet.react.api.PageHideReactJsBridgeApi;
import com.daltanor.pet.react.api.PageShowReactJsBridgeApi;
import com.daltanor.pet.react.api.PayReactJsBridgeApi;
import com.daltanor.pet.react.api.PermissionReactJsBridgeApi;
import com.daltanor.pet.react.api.QueryPageAvailableJsBridgeApi;
import com.daltanor.pet.react.api.RequestReactJsBridgeApi;
import com.daltanor.pet.react.api.RouterReactJsBridgeApi;
import com.daltanor.pet.react.api.SavePhotoReactJsBridgeApi;
import com.daltanor.pet.react.api.SetStorageReactJsBridgeApi;
import com.daltanor.pet.react.api.ShareReactJsBridgeApi;
import com.daltanor.pet.react.entity.JsBridgeEntity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.BaseEvent;
import unnamed.Logger;
import unnamed.ServiceLocator;

public class ReactNativeBridgeHandler implements JsBridgeModule.JsBridgeHandler, ActivityEventListener, ActivityEvent, ActivityDestroyEvent, WeChatShareEvent {
    /**
     * Cache of created API instances, keyed like apiClassMap; values are weak, so an instance
     * nothing else references can be collected and is rebuilt on its next call.
     */
    private final Map<String, WeakReference<BaseReactJsBridgeApi>> apiMap = new HashMap<>();
    /**
     * Activity of the most recent actionReact call; the Activity-aware callbacks compare against
     * it by identity, and the share callbacks use it only to check that the page is still alive.
     */
    private WeakReference<Activity> weakActivity = null;
    /**
     * Route table from a host-plus-path key to an API class, filled once in the constructor and
     * only read afterwards.
     */
    private final Map<String, Class<? extends BaseReactJsBridgeApi>> apiClassMap = new HashMap<>();

    /**
     * Keys match exactly, not by prefix, so api/router and api/router/query reach different
     * classes; a new API can be called only after its key is added here.
     */
    public ReactNativeBridgeHandler() {
        apiClassMap.put("api/pay/simplepay", PayReactJsBridgeApi.class);
        apiClassMap.put("api/router", RouterReactJsBridgeApi.class);
        apiClassMap.put("api/request", RequestReactJsBridgeApi.class);
        apiClassMap.put("api/finish", FinishReactJsBridgeApi.class);
        apiClassMap.put("api/share", ShareReactJsBridgeApi.class);
        apiClassMap.put("api/mixShare", MixShareReactJsBridgeApi.class);
        apiClassMap.put("api/mixPhoto", MixPhotoReactJsBridgeApi.class);
        apiClassMap.put("api/settings/notification", NotifySettingReactJsBridgeApi.class);
        apiClassMap.put("api/notification/status", NotificationStatusReactJsBridgeApi.class);
        apiClassMap.put("api/router/query", QueryPageAvailableJsBridgeApi.class);
        apiClassMap.put("api/permission", PermissionReactJsBridgeApi.class);
        apiClassMap.put("api/calendar", CalendarReactJsBridgeApi.class);
        apiClassMap.put("api/savePhoto", SavePhotoReactJsBridgeApi.class);
        apiClassMap.put("api/showLoading", LoadingReactJsBridgeApi.class);
        apiClassMap.put("action/page/show", PageShowReactJsBridgeApi.class);
        apiClassMap.put("action/page/hide", PageHideReactJsBridgeApi.class);
        apiClassMap.put("api/getAlbumPhotos",ImagePickerReactJsBridgeApi.class);//选择图片
        apiClassMap.put("api/toggleBack",BackPressReactJsBridgeApi.class);//android 阻断回退
        apiClassMap.put("api/authFailed",AuthFailedReactJsBridgeApi.class);//全局处理未认证

        apiClassMap.put("api/setStorage",SetStorageReactJsBridgeApi.class);//存储对象
        apiClassMap.put("api/getStorage",GetStorageReactJsBridgeApi.class);//获取存储的对象
    }

    private void realActionReact(Activity activity, String uri, Promise promise) {
        Logger.info("actionReact activity:{} uri:{} promise:{}", activity, uri, promise);
        // The query string is not part of the lookup key; the whole parsed Uri goes to the API
        // through JsBridgeEntity.
        Uri calledUri = Uri.parse(uri);
        String scheme = calledUri.getScheme();
        String host = calledUri.getHost();
        String path = calledUri.getPath();
        Logger.info("scheme:{} host:{} path:{} query:{}", scheme, host, path, calledUri.getQuery());
        // Calls with no scheme, or a scheme other than the app name, return here without touching
        // the promise.
        if (!AppTools.getAppName().equals(calledUri.getScheme())) return;

        // For a URI with the app name as scheme, host api and path /pay/simplepay, the key is
        // api/pay/simplepay and maps to PayReactJsBridgeApi; a URI with no host gives a key
        // starting with null, which matches no entry.
        final String key = host + path;
        final Class<? extends BaseReactJsBridgeApi> clazz = apiClassMap.get(key);
        Logger.info("key:{} clazz:{}", key, clazz);
        if (clazz == null) {
            Logger.warn("api not found");
            promise.reject(new Exception("api not found"));
            return;
        }

        //缓存apiMap
        WeakReference<BaseReactJsBridgeApi> weakApi = apiMap.get(key);
        BaseReactJsBridgeApi jsBridgeApi = null;
        // A missing entry and a collected instance are handled alike: a fresh instance is built
        // through its public no-argument constructor and cached.
        if (weakApi == null || weakApi.get() == null) {
            try {
                jsBridgeApi = (BaseReactJsBridgeApi) ReflectUtils.ofClass(clazz).getConstructor().newInstance();
                apiMap.put(key, new WeakReference<>(jsBridgeApi));
            } catch (Exception e) {
                Logger.error(e);
                // If creation fails, the promise is rejected and jsBridgeApi stays null, so the
                // null check below ends the call.
                promise.reject(e);
            }
            Logger.info("key:{} jsBridgeApi:{}", key, jsBridgeApi);
        } else {
            // A cached live instance is reused, so any state it keeps carries over between calls
            // until it is collected.
            jsBridgeApi = weakApi.get();
            Logger.info("key:{} jsBridgeApi:{}", key, jsBridgeApi);
        }
        if (jsBridgeApi == null) return;
        // APIs that are also BaseEvent are registered with ServiceLocator on every call, whether
        // cached or new, before the action runs.
        if (jsBridgeApi instanceof BaseEvent) {
            ServiceLocator.register((BaseEvent) jsBridgeApi);
        }

        // Exceptions from the API become a promise rejection instead of escaping the UI thread
        // task.
        try {
            jsBridgeApi.actionReact(activity, new JsBridgeEntity(calledUri), promise);
        } catch (Exception e) {
            Logger.error(e);
            promise.reject(e);
        }
    }

    @Override
    public void actionReact(Activity activity, String uri, Promise promise) {
        Logger.info("actionReact activity:{} uri:{} promise:{}", activity, uri, promise);
        // Calls from a null or finishing Activity are dropped before anything is recorded or the
        // promise is used.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Set before the UI thread hop, so later lifecycle callbacks already target this Activity
        // even before realActionReact runs.
        weakActivity = new WeakReference<>(activity);
        //你在一个已经在当前线程的activity中尝试运行以activity为参数的runOnUiThread
        //就直接执行 相当于没使用runOnUiThread
        activity.runOnUiThread(() -> realActionReact(activity, uri, promise));
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        // Only the tracked React Activity (a DefaultHardwareBackBtnHandler) is forwarded, including
        // a destroy caused by finishing.
        if (!(activity instanceof DefaultHardwareBackBtnHandler)
                || weakActivity == null
                || weakActivity.get() != activity) {
            return;
        }
        Logger.info("onActivityDestroy");
        // Each live API gets the destroy callback and, if it is a BaseEvent, is unregistered from
        // ServiceLocator; its cache entry stays. Entries whose instance was collected are removed
        // through the iterator, which lets the map change during the walk.
        Iterator<Map.Entry<String, WeakReference<BaseReactJsBridgeApi>>> iterator = apiMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, WeakReference<BaseReactJsBridgeApi>> mapElement = iterator.next();
            WeakReference<BaseReactJsBridgeApi> weakApi = mapElement.getValue();
            BaseReactJsBridgeApi jsBridgeApi = weakApi.get();
            Logger.info("key:{} value:{}", mapElement.getKey(), jsBridgeApi);
            if (jsBridgeApi != null) {
                jsBridgeApi.onActivityDestroy(activity);
                if (jsBridgeApi instanceof BaseEvent) {
                    ServiceLocator.unregister((BaseEvent) jsBridgeApi);
                }
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * Unlike onActivityDestroy, this callback also skips a finishing Activity.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.info("onActivityResult activity:{} requestCode:{} resultCode:{} data:{}", activity, requestCode, resultCode, data);
        // Results for other Activities or a finishing one are not forwarded.
        if (!(activity instanceof DefaultHardwareBackBtnHandler)
                || weakActivity == null
                || weakActivity.get() != activity
                || activity.isFinishing()) {
            return;
        }
        Logger.info("onActivityResult requestCode:{} resultCode:{} data:{}", requestCode, resultCode, data);
        // Every live cached API sees the result, not only the one that started the request, so
        // each one must check requestCode itself.
        Iterator<Map.Entry<String, WeakReference<BaseReactJsBridgeApi>>> iterator = apiMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, WeakReference<BaseReactJsBridgeApi>> mapElement = iterator.next();
            BaseReactJsBridgeApi jsBridgeApi = mapElement.getValue().get();
            Logger.info("key:{} value:{}", mapElement.getKey(), jsBridgeApi);
            if (jsBridgeApi != null) {
                jsBridgeApi.onActivityResult(activity, requestCode, resultCode, data);
            } else {
                iterator.remove();
            }
        }
    }

    @Override
    public void onActivityViewCreated(Activity activity, View rootView) {
        Logger.info("onActivityViewCreated activity:{} rootView:{}", activity, rootView);
        if (!(activity instanceof DefaultHardwareBackBtnHandler)
                || weakActivity == null
                || weakActivity.get() != activity
                || activity.isFinishing()) {
            return;
        }
        Logger.info("onActivityViewCreated rootView:{}", rootView);
        // Same walk as onActivityResult: live APIs get the root view and collected entries are
        // pruned.
        Iterator<Map.Entry<String, WeakReference<BaseReactJsBridgeApi>>> iterator = apiMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, WeakReference<BaseReactJsBridgeApi>> mapElement = iterator.next();
            BaseReactJsBridgeApi jsBridgeApi = mapElement.getValue().get();
            Logger.info("key:{} value:{}", mapElement.getKey(), jsBridgeApi);
            if (jsBridgeApi != null) {
                jsBridgeApi.onActivityViewCreated(activity, rootView);
            } else {
                iterator.remove();
            }
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Logger.info("onNewIntent activity:{} intent:{}", activity, intent);
        if (!(activity instanceof DefaultHardwareBackBtnHandler)
                || weakActivity == null
                || weakActivity.get() != activity
                || activity.isFinishing()) {
            return;
        }
        Logger.info("onNewIntent intent:{}", intent);
        // Passes the Activity-aware new intent to live APIs and prunes collected entries.
        Iterator<Map.Entry<String, WeakReference<BaseReactJsBridgeApi>>> iterator = apiMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, WeakReference<BaseReactJsBridgeApi>> mapElement = iterator.next();
            BaseReactJsBridgeApi jsBridgeApi = mapElement.getValue().get();
            Logger.info("key:{} value:{}", mapElement.getKey(), jsBridgeApi);
            if (jsBridgeApi != null) {
                jsBridgeApi.onNewIntent(activity, intent);
            } else {
                iterator.remove();
            }
        }
    }

    @Override
    public void onShareCancel() {
        // Share callbacks carry no Activity, so they only require that the tracked Activity still
        // exists and is not finishing.
        if (weakActivity == null || weakActivity.get() == null || weakActivity.get().isFinishing()) {
            return;
        }
        Logger.info("onShareCancel");
        Iterator<Map.Entry<String, WeakReference<BaseReactJsBridgeApi>>> iterator = apiMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, WeakReference<BaseReactJsBridgeApi>> mapElement = iterator.next();
            BaseReactJsBridgeApi jsBridgeApi = mapElement.getValue().get();
            Logger.info("key:{} value:{}", mapElement.getKey(), jsBridgeApi);
            // Only collected entries are removed; live APIs that do not implement WeChatShareEvent
            // stay in the cache.
            if (jsBridgeApi instanceof WeChatShareEvent) {
                ((WeChatShareEvent) jsBridgeApi).onShareCancel();
            } else if (jsBridgeApi == null) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onShareError(String error) {
        if (weakActivity == null || weakActivity.get() == null || weakActivity.get().isFinishing()) {
            return;
        }
        Logger.info("onShareError:{}", error);
        Iterator<Map.Entry<String, WeakReference<BaseReactJsBridgeApi>>> iterator = apiMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, WeakReference<BaseReactJsBridgeApi>> mapElement = iterator.next();
            BaseReactJsBridgeApi jsBridgeApi = mapElement.getValue().get();
            Logger.info("key:{} value:{}", mapElement.getKey(), jsBridgeApi);
            // Same pruning as onShareCancel: only collected entries leave the cache.
            if (jsBridgeApi instanceof WeChatShareEvent) {
                ((WeChatShareEvent) jsBridgeApi).onShareError(error);
            } else if (jsBridgeApi == null) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onShareSuccess() {
        if (weakActivity == null || weakActivity.get() == null || weakActivity.get().isFinishing()) {
            return;
        }
        Logger.info("onShareSuccess");
        Iterator<Map.Entry<String, WeakReference<BaseReactJsBridgeApi>>> iterator = apiMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, WeakReference<BaseReactJsBridgeApi>> mapElement = iterator.next();
            BaseReactJsBridgeApi jsBridgeApi = mapElement.getValue().get();
            Logger.info("key:{} value:{}", mapElement.getKey(), jsBridgeApi);
            // Same pruning as onShareCancel: only collected entries leave the cache.
            if (jsBridgeApi instanceof WeChatShareEvent) {
                ((WeChatShareEvent) jsBridgeApi).onShareSuccess();
            } else if (jsBridgeApi == null) {
                iterator.remove();
            }
        }
    }

    //Activity#onWindowFocusChanged(boolean)
    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Logger.info("onWindowFocusChanged activity:{} hasFocus:{}", activity, hasFocus);
        if (!(activity instanceof DefaultHardwareBackBtnHandler)
                || weakActivity == null
                || weakActivity.get() != activity
                || activity.isFinishing()) {
            return;
        }
        Logger.info("onWindowFocusChanged hasFocus:{}", hasFocus);
        // Both gaining and losing focus are forwarded, with the same pruning as the other
        // lifecycle walks.
        Iterator<Map.Entry<String, WeakReference<BaseReactJsBridgeApi>>> iterator = apiMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, WeakReference<BaseReactJsBridgeApi>> mapElement = iterator.next();
            BaseReactJsBridgeApi jsBridgeApi = mapElement.getValue().get();
            Logger.info("key:{} value:{}", mapElement.getKey(), jsBridgeApi);
            if (jsBridgeApi != null) {
                jsBridgeApi.onWindowFocusChanged(activity, hasFocus);
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * Unlike the Activity-aware overload, this one has no Activity check and forwards to every
     * live cached API, even before any actionReact call; with an empty cache it does nothing.
     */
    @Override
    public void onNewIntent(Intent intent) {
        Logger.info("onNewIntent intent:{}", intent);
        Iterator<Map.Entry<String, WeakReference<BaseReactJsBridgeApi>>> iterator = apiMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, WeakReference<BaseReactJsBridgeApi>> mapElement = iterator.next();
            BaseReactJsBridgeApi jsBridgeApi = mapElement.getValue().get();
            Logger.info("key:{} value:{}", mapElement.getKey(), jsBridgeApi);
            if (jsBridgeApi != null) {
                jsBridgeApi.onNewIntent(intent);
            } else {
                iterator.remove();
            }
        }
    }
}
