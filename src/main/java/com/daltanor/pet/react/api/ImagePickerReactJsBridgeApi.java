/*
 * Lets the JavaScript side pick images from the gallery or take a photo, then resolves its promise
 * with JSON describing the chosen files. readActionReact parses the request and stores the select
 * count, action and camera flag in fields. It then opens the picker or camera, or asks the
 * activity for a missing permission. The PermissionsEvent callbacks read the same fields and the
 * weakly held promise and activity to resume the flow. Chosen URIs are returned as local entries
 * when action is empty; otherwise they are uploaded through UploadApi with that action and the
 * uploaded entries are returned.
 */
package com.daltanor.pet.react.api;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;

import com.facebook.react.bridge.Promise;
import com.daltanor.common.account.ImageInfo;
import com.daltanor.common.api.UploadApi;
import com.daltanor.common.app.BaseCompatActivity;
import com.daltanor.common.entity.MediaEntity;
import com.daltanor.common.event.PermissionsEvent;
import com.daltanor.common.tools.AppTools;
import com.daltanor.pet.react.entity.JsBridgeEntity;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseObserver;
import unnamed.CameraHelper;
import unnamed.FilePickerHelper;
import unnamed.Logger;
import unnamed.StringUtils2;

/**
 * 图片选择
 */
public class ImagePickerReactJsBridgeApi extends BaseReactJsBridgeApi implements PermissionsEvent {

    /**
     * Both helpers are created lazily on first use and kept for later requests on the same bridge
     * instance.
     */
    private FilePickerHelper filePickerHelper;
    private CameraHelper cameraHelper;
    /**
     * Value of the first "type" element that selects the camera instead of the gallery picker.
     */
    private final String typeCamera = "camera";
    /**
     * The activity is held only weakly, so a pending permission callback never keeps it alive; if
     * it has been collected, the callback does nothing. The pending promise is also held strongly
     * so it stays reachable until the permission result arrives.
     */
    private WeakReference<Promise> weakPromise;
    private Promise pendingPromise;
    /**
     * Set only when the request comes from a BaseCompatActivity; the permission callbacks compare
     * it by identity with the activity they receive, so results for another activity are ignored.
     */
    private WeakReference<BaseCompatActivity> weakActivity;
    /**
     * Remembers which flow asked for permission, so onPermissionAllow resumes the camera or the
     * picker and onPermissionDeniedAndNeverAsk picks the matching message.
     */
    private boolean requestCamera;
    /**
     * Kept from the last request so the picker opens with the same limit once storage permission
     * is granted; defaults to 1 when the request omits maxSelectCount.
     */
    private int selectCount = 1;
    /**
     * Empty means the picked URIs are returned as they are; otherwise it is passed to UploadApi
     * and the files are uploaded first.
     */
    private String action;
    /**
     * Created on the first upload and reused afterwards.
     */
    private UploadApi api;

    /**
     * Opens the camera only when both camera and storage permission are held. Otherwise it asks
     * for one permission at a time, camera first, and the promise stays pending until
     * onPermissionAllow asks for the next missing permission or opens the camera.
     */
    private void toOpenCamera(BaseCompatActivity activity, Promise promise) {
        boolean isCamera = activity.checkPermissionCamera();
        boolean isStorage = activity.checkPermissionStorage();
        if (isCamera && isStorage) {
            toCameraPage(activity, promise);
        } else {
            if (!isCamera) {
                activity.requestPermissionCamera(false);
            } else {
                activity.requestPermissionStorage(false);
            }
        }
    }

    private void toPickerImage(BaseCompatActivity activity, Promise promise, int maxSelectCount) {
        boolean isStorage;
        // From Android 10 (Build.VERSION_CODES.Q) storage permission is not checked before
        // picking, so the picker opens directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            isStorage = activity.checkPermissionStorage();
        } else {
            isStorage = true;
        }
        if (isStorage) {
            toPickerPage(activity, promise, maxSelectCount, false);
        } else {
            // The promise stays pending; onPermissionAllow calls this method again, which
            // re-checks storage and then opens the picker.
            activity.requestPermissionStorage(false);
        }
    }

    private void toCameraPage(BaseCompatActivity activity, Promise promise) {
        Logger.debug("toPickerPage");
        if (cameraHelper == null) {
            cameraHelper = new CameraHelper();
        }
        // A cancelled capture only logs; a capture failure resolves with error code 4.
        cameraHelper.capturePhoto(activity, new CameraHelper.CameraResultListener() {
            @Override
            public void onCancel() {
                Logger.debug("onCancel");
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("onError:{}", e.getMessage());
                promiseResolve(promise, createError(4, e.getMessage()));
            }

            @Override
            public void onSuccess(String filePath, Uri uri) {
                // With no action the photo URI goes through showLocalImage like a picked image;
                // with an action it is uploaded as a single MediaEntity whose only field set is
                // its URL.
                if (StringUtils2.isEmpty(action)) {
                    List<Uri> list = new LinkedList<>();
                    list.add(uri);
                    showLocalImage(list, promise);
                } else {
                    List<MediaEntity> entities = new LinkedList<>();
                    MediaEntity entity = new MediaEntity();
                    entity.setUrl(uri.toString());
                    entities.add(entity);
                    uploadImages(entities, promise);
                }
            }
        });
    }

    private void toPickerPage(BaseCompatActivity activity, Promise promise, int maxSelectCount, boolean isFullScreen) {
        if (filePickerHelper == null) {
            filePickerHelper = new FilePickerHelper();
        }
        // maxSelectCount limits how many items the user can choose; cancel only logs, and an error
        // resolves with code 4.
        filePickerHelper.pick(activity, maxSelectCount, new FilePickerHelper.FilePickerCallback() {
            @Override
            public void onCancel() {
                Logger.debug("onCancel");
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("onError:{}", e.getMessage());
                promiseResolve(promise, createError(4, e.getMessage()));
            }

            @Override
            public void onSuccess(List<Uri> list) {
                if (StringUtils2.isEmpty(action)) {
                    showLocalImage(list, promise);
                } else {
                    List<MediaEntity> entities = new LinkedList<>();
                    // Each URI becomes a MediaEntity tagged image or video by createImageEntity
                    // before the upload.
                    list.forEach(uri -> entities.add(createImageEntity(uri)));
                    uploadImages(entities, promise);
                }
            }
        });
    }

    /**
     * Derives the type from the URI text alone: a URI containing "video" anywhere in its string is
     * tagged "video", every other URI "image".
     */
    private MediaEntity createImageEntity(Uri uri) {
        MediaEntity entity = new MediaEntity();
        entity.setUrl(uri.toString());
        if (uri.toString().contains("video")) {
            entity.setType("video");
        } else {
            entity.setType("image");
        }
        return entity;
    }

    /**
     * Each entity is serialised with Gson, its "url" key is replaced by "uri" holding the same
     * string, and the entries are collected under "lists"; two picked URIs give
     * {"lists":[{...,"uri":...},{...,"uri":...}]}.
     */
    private void showLocalImage(List<Uri> list, Promise promise) {
        JSONArray imageArray = new JSONArray();
        JSONObject result = new JSONObject();
        try {
            list.forEach(uri -> {
                MediaEntity entity = createImageEntity(uri);
                try {
                    JSONObject object = new JSONObject(AppTools.getGson().toJson(entity));
                    object.put("uri", uri.toString());
                    object.remove("url");
                    imageArray.put(object);
                } catch (JSONException e) {
                    Logger.exception(e);
                    promiseResolve(promise, createError(0, e.getMessage()));
                }
            });

            result.put("lists", imageArray);
            promiseResolve(promise, createResult(true, result.toString()));
        } catch (JSONException e) {
            Logger.exception(e);
            promiseResolve(promise, createError(0, e.getMessage()));
        }
    }

    private void uploadImages(List<MediaEntity> entities, Promise promise) {
        if (api == null) {
            api = new UploadApi();
        }
        // Uploads all entities in one call under the stored action; a failure is passed to the
        // base observer first and then resolves with error code 0.
        api.uploadImages(entities, action, true).subscribe(new BaseObserver<List<MediaEntity>>() {
            @Override
            public void onSuccess(List<MediaEntity> list) {
                try {
                    JSONArray imageArray = new JSONArray();
                    JSONObject result = new JSONObject();
                    // The returned MediaEntity items are read as ImageInfo and turned into JSON
                    // with "url" renamed to "uri", the same shape showLocalImage produces. For an
                    // empty list "lists" is never put and the result is an empty JSON object.
                    for (ImageInfo info : list) {
                        JSONObject object = new JSONObject(AppTools.getGson().toJson(info));
                        object.put("uri", info.getUrl());
                        object.remove("url");
                        imageArray.put(object);
                        result.put("lists", imageArray);
                    }
                    promiseResolve(promise, createResult(true, result.toString()));
                } catch (JSONException e) {
                    Logger.exception(e);
                    promiseResolve(promise, createError(0, e.getMessage()));
                }
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                promiseResolve(promise, createError(0, e.getMessage()));
            }
        });
    }


    /**
     * Runs after the user grants a permission; it resumes the stored request only when both weak
     * references are set, the promise is still reachable and the granting activity is the one that
     * started it.
     */
    @Override
    public void onPermissionAllow(Activity activity, String[] permissions) {
        if (weakPromise == null || weakActivity == null) {
            return;
        }
        Promise promise = weakPromise.get();
        BaseCompatActivity baseActivity = weakActivity.get();
        if (activity != baseActivity || promise == null) {
            return;
        }
        // The camera needs two permissions requested one at a time, so each grant either asks for
        // the next missing one or, once both are held, opens the camera.
        if (requestCamera) {
            boolean isCamera = baseActivity.checkPermissionCamera();
            boolean isStorage = baseActivity.checkPermissionStorage();
            if (!isCamera) {
                baseActivity.requestPermissionCamera();
            } else if (!isStorage) {
                baseActivity.requestPermissionStorage();
            } else {
                toCameraPage(baseActivity, promise);
            }
        } else {
            toPickerImage(baseActivity, promise, selectCount);
        }
    }

    /**
     * A plain denial is handled the same way as "never ask again", so both resolve with error code
     * 2.
     */
    @Override
    public void onPermissionDenied(Activity activity, String[] permissions) {
        onPermissionDeniedAndNeverAsk(activity, permissions);
    }

    @Override
    public void onPermissionDeniedAndNeverAsk(Activity activity, String[] permissions) {
        if (weakPromise == null || weakActivity == null) {
            return;
        }
        Promise promise = weakPromise.get();
        BaseCompatActivity baseActivity = weakActivity.get();
        if (promise == null || activity != baseActivity) {
            return;
        }
        // The message depends only on requestCamera, not on which of the two permissions was
        // refused.
        if (requestCamera) {
            String cancel = "photo camera permission deny";
            promiseResolve(promise, createError(2, cancel));
        } else {
            String cancel = "photo storage permission deny";
            promiseResolve(promise, createError(2, cancel));
        }
    }

    @Override
    public void readActionReact(Activity activity, JsBridgeEntity entity, Promise promise) throws Exception {
        Logger.debug("actionReact activity:{} entity:{} promise:{}", activity, entity, promise);
        String params = entity.getParams();
        pendingPromise = promise;
        weakPromise = new WeakReference<>(promise);
        try {
            JSONObject data = new JSONObject(params);
            selectCount = data.optInt("maxSelectCount", 1);
            action = data.optString("action");
            JSONArray type = data.optJSONArray("type");
            // When "type" is missing, type is null and the picker is opened. An empty array skips
            // the request and never
            // resolves the promise.
            if (type == null || type.length() > 0) {
                if (activity instanceof BaseCompatActivity) {
                    weakActivity = new WeakReference<>((BaseCompatActivity) activity);
                    BaseCompatActivity baseActivity = (BaseCompatActivity) activity;
                    // Only the first type element matters: ["camera"] opens the camera, while a
                    // missing type or any other first value opens the gallery picker.
                    String first = type == null ? "" : type.optString(0);
                    requestCamera = first.equals(typeCamera);
                    if (requestCamera) {
                        //打开相机
                        toOpenCamera(baseActivity, promise);
                    } else {
                        toPickerImage(baseActivity, promise, selectCount);
                    }
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
            // Malformed params or any other exception during setup resolve with error code 0.
            promiseResolve(promise, createError(0, e.getMessage()));
        }
    }
}
