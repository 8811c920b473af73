/*
 * Takes a photo with the system camera into a timestamped JPEG under the app's external directory
 * and reports the outcome to a listener. capturePhoto checks permissions, stores a PendingCapture
 * in the shared static map keyed by a weak reference to the activity, and starts the camera with
 * request code 18. The host must forward its results to onActivityResult or onFragmentResult,
 * which pass them to dispatchResult.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.collection.ArrayMap;
import androidx.core.content.FileProvider;

import com.daltanor.common.app.BaseCompatActivity;
import com.daltanor.common.app.BaseCompatFragment;
import com.daltanor.common.tools.AppTools;
import com.daltanor.lib.utils.Utils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

public final class CameraHelper {
    /**
     * Weak keys keep the map from holding owners alive; WeakReference compares by identity, so
     * each capture adds a new entry even for the same activity.
     */
    public static Map<WeakReference<Object>, PendingCapture> pendingCaptures = new ArrayMap<>();

    /**
     * 转发拍照与选择图片回调到CameraHelper统一处理
     */
    public static boolean onActivityResult(BaseCompatActivity activity, int requestCode, int resultCode, Intent data) {
        // Only code 18, the one capturePhoto uses, is claimed; returning false leaves every other
        // code to the caller.
        if (18 == requestCode && !pendingCaptures.isEmpty()) {
            dispatchResult(activity, requestCode, resultCode, data);
            return true;
        }
        return false;
    }

    /**
     * 转发拍照与选择图片回调到CameraHelper统一处理
     */
    public static boolean onFragmentResult(BaseCompatFragment fragment, int requestCode, int resultCode, Intent data) {
        if (18 == requestCode && !pendingCaptures.isEmpty()) {
            dispatchResult(fragment, requestCode, resultCode, data);
            return true;
        }
        return false;
    }

    /**
     * Removes every entry it visits: cleared references, the owner's own entry (matched by
     * identity) after its callback, and other owners' entries without any callback.
     */
    public static void dispatchResult(Object owner, int requestCode, int resultCode, Intent data) {
        for (Iterator<Map.Entry<WeakReference<Object>, PendingCapture>> iterator = pendingCaptures.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<WeakReference<Object>, PendingCapture> entry = iterator.next();
            final Object object;
            WeakReference<Object> key = entry.getKey();
            object = null != key ? key.get() : null;
            if (null == key || null == object) {
                iterator.remove();
                continue;
            }
            final PendingCapture capture = entry.getValue();

            if (owner == object) {
                // A finishing activity or a detached fragment gets no callback; its entry is just
                // dropped.
                if (object instanceof Activity && ((Activity) object).isFinishing()) {
                    iterator.remove();
                    continue;
                }
                if (object instanceof Fragment && ((Fragment) object).isDetached()) {
                    iterator.remove();
                    continue;
                }
                if (null != capture) {
                    Logger.debug("filename:{} uri:{} resultCode:{}", capture.path, capture.uri, resultCode);
                    if (Activity.RESULT_OK == resultCode) {
                        // 通知图片刷新
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, capture.uri);
                            Utils.getApp().sendBroadcast(intent);
                        }
                        // RESULT_OK alone is not enough: onSuccess needs the file to exist, else
                        // onError runs; any other result code becomes onCancel.
                        if (FileUtils.exists(capture.path)) {
                            capture.callback.onSuccess(capture.path, capture.uri);
                        } else {
                            Throwable error = new Exception("file is not exists");
                            Logger.error(error.getMessage());
                            capture.callback.onError(error);
                        }
                    } else {
                        Logger.debug("filename:null");
                        capture.callback.onCancel();
                    }
                }
            }
            iterator.remove();
        }
    }

    /**
     * Requests only the first missing permission, camera before album, and returns false, so the
     * caller must start the capture again once it is granted.
     */
    public final boolean checkPermissions(BaseCompatActivity activity) {
        if (!activity.checkPermissionCamera()) {
            activity.requestPermissionCamera();
            return false;
        }
        if (!activity.checkPermissionAlbum()) {
            activity.requestPermissionAlbum();
            return false;
        }
        return true;
    }

    public final String createImageFilePath() {
        return AppTools.getExternalDir() + File.separator + TimeUtils.getTimestamp() + ".jpg";
    }

    public final Intent createCaptureIntent(PendingCapture capture, Context context) {
        File imageFile = new File(capture.path);
        File parent = imageFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri imageUri;
        intent.putExtra("orientation", 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(context, Utils.getApp().getPackageName() + ".fileprovider", imageFile);
            Logger.debug("imageUri:{}", imageUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            capture.uri = imageUri;
        } else {
            imageUri = Uri.fromFile(imageFile);
            capture.uri = imageUri;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        return intent;
    }

    /**
     * 拍摄照片
     *
     * @param activity 上下文
     * @param callback 回调
     */
    public void capturePhoto(BaseCompatActivity activity, final CameraResultListener callback) {
        Logger.debug("activity:{}", activity);
        if (null == activity || null == callback) {
            return;
        }
        if (!checkPermissions(activity)) {
            return;
        }
        try {
            PendingCapture capture = new PendingCapture(createImageFilePath(), callback);
            // The entry is stored before the intent is built, so if building or starting it
            // throws, onError runs but the entry stays until the next dispatch.
            pendingCaptures.put(new WeakReference<Object>(activity), capture);
            Intent intent = createCaptureIntent(capture, activity);
            activity.startActivityForResult(intent, 18);
        } catch (Exception e) {
            Logger.exception(e);
            callback.onError(e);
        }
    }

    public interface CameraResultListener {
        void onSuccess(String filename, Uri uri);

        void onCancel();

        void onError(Throwable error);
    }

    /**
     * Path and listener are fixed at creation; uri is filled in later by createCaptureIntent.
     */
    public class PendingCapture {
        public final CameraResultListener callback;
        public final String path;
        public Uri uri;

        public PendingCapture(String path, CameraResultListener callback) {
            this.callback = callback;
            this.path = path;
        }
    }
}
