/*
 * Serves the "api/mixShare" bridge call. It checks the JSON payload, loads the background with
 * Glide2, lets BackgroundLoadListener and possibly ForegroundLoadCallback supply the foreground,
 * then merges the two images and starts an image share. handle stores context, callback,
 * callbackId and name, and each completion path needs all four to send its response. The sharing
 * flag is set just before the share is launched and cleared by every outcome. While it is set,
 * regaining window focus counts as a cancel. Each outcome hides the loading indicator.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.daltanor.common.entity.ShareEntity;
import com.daltanor.common.event.WeChatShareEvent;

import org.json.JSONObject;

public final class MixShareHandler extends ApiHandler implements WeChatShareEvent {

    /**
     * Gives callers the API path without needing an instance.
     */
    public static final Companion companion = new Companion();
    public static final String API_PATH = "api/mixShare";
    public Context context;
    public RequestCallback callback;
    public String name;
    public String callbackId;
    /**
     * True only between launching the share and its result; onWindowFocusChanged reads it.
     */
    public boolean sharing;

    public MixShareHandler(Activity activity) {
        super(activity);
    }

    public static final class Companion {

        public final String getApiPath() {
            return API_PATH;
        }

        private Companion() {
        }
    }

    @Override
    public boolean handle(Context context, String name, String callbackId, String data, RequestCallback callback, SparseArray map) {
        this.context = context;
        this.callback = callback;
        this.callbackId = callbackId;
        this.name = name;
        Logger.debug("params:{}", data);
        if (!StringUtils2.isEmpty(data)) {
            // Allows at most 20 * 1024 = 20480 characters; a 20481-character payload is rejected
            // before any parsing or loading.
            if (StringUtils2.safeLength(data) > 20 * 1024) {
                onShareError("length is too long " + StringUtils2.safeLength(data));
                return true;
            }
            try {
                // Shown before parsing; every completion path calls hideLoading, so a JSON error
                // still clears it.
                showLoading();
                JSONObject jsonObject = new JSONObject(data);
                Logger.info(jsonObject);
                String backgroundUrl = jsonObject.optString("backgroundUrl", "");
                if (!StringUtils2.isEmpty(backgroundUrl)) {
                    //媚体换url
                    backgroundUrl = BitmapHelper.resolveUrl(backgroundUrl);
                }
                Logger.debug("backgroundUrl:{}", backgroundUrl);
                ImageModel imageModel = new ImageModel(backgroundUrl);
                Glide2.with(context)
                        .asBitmap()
                        .load(imageModel.build())
                        .listener(new BackgroundLoadListener(jsonObject, this))
                        .submit();
            } catch (Exception e) {
                Logger.exception(e);
                onShareError(e.getMessage());
            }
            return true;
        }
        return false;
    }

    public final void composeAndShare(Bitmap foreground, Bitmap background, JSONObject jsonObject) {
        Logger.debug("params:{} foreground:{} background:{}", jsonObject, foreground, background);
        // If either bitmap is missing, or encoding yields null bytes, control falls through to the
        // "mix error" response.
        if (foreground != null && background != null) {
            Bitmap mixBitmap = BitmapHelper.merge(foreground, background, 40, 0, 0, 40);
            // Encoded as JPEG at quality 100.
            byte[] bytes = BitmapCodec.toBytes(mixBitmap, Bitmap.CompressFormat.JPEG, 100);
            if (bytes != null) {
                Logger.debug("bitmap size:{}", bytes.length);
                String title = jsonObject.optString("title", "");
                String content = jsonObject.optString("content", "");
                String platform = jsonObject.optString("platform", "");
                Logger.debug("title:{} content:{} ", title, content);
                int direction = jsonObject.optInt("direction", 0);
                Logger.debug("direction:{}", direction);
                ShareEntity entity = new ShareEntity();
                boolean isWxs = java.util.Objects.equals(platform, "wxs");
                // Only the exact platform value "wxs" selects scene 0; any other value, including
                // the empty default, selects scene 1.
                if (isWxs) {
                    entity.setScene(0);
                } else {
                    entity.setScene(1);
                }
                entity.setTitle(title);
                entity.setText(content);
                entity.setBitmapImage(bytes);
                // Set before launching the share so that a focus return afterwards can be detected
                // as a cancel.
                sharing = true;
                hideLoading();
                ShareUtils.shareImage((Activity) context, entity);
                return;
            }
        }
        onShareError("mix error");
    }

    /**
     * Responds with error code 0 only when all four request fields are present; otherwise it only
     * resets sharing and hides the loading indicator.
     */
    public final void finishWithError(String message) {
        Logger.debug("realShareError:{}", message);
        sharing = false;
        if (callback != null && context != null && !StringUtils2.isEmpty(callbackId) && !StringUtils2.isEmpty(name)) {
            JSONObject err = callback.buildError(0, message);
            callback.respond(context, callbackId, name, err);
        }
        hideLoading();
    }

    @Override
    public void onShareCancel() {
        // Cancel is reported the same way as an error, with code 0 and the message "user cancel".
        sharing = false;
        if (callback != null && context != null && !StringUtils2.isEmpty(callbackId) && !StringUtils2.isEmpty(name)) {
            JSONObject err = callback.buildError(0, "user cancel");
            callback.respond(context, callbackId, name, err);
        }
        hideLoading();
    }

    @Override
    public void onShareError(String message) {
        Logger.debug("onShareError:{}", message);
        finishWithError(message);
    }

    @Override
    public void onShareSuccess() {
        Logger.debug("onShareSuccess");
        // Cleared before responding, so a later focus change does not also report a cancel.
        sharing = false;
        if (callback != null && context != null && !StringUtils2.isEmpty(callbackId) && !StringUtils2.isEmpty(name)) {
            JSONObject result = callback.buildSuccess();
            callback.respond(context, callbackId, name, result);
        }
        hideLoading();
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        super.onWindowFocusChanged(activity, hasFocus);
        // regaining focus while a share is still pending means the user came back without sharing
        if (hasFocus && sharing) {
            // finishWithError clears sharing, so a second focus gain does not answer the request
            // twice.
            finishWithError("share cancel");
        }
    }


    /**
     * Static entry point used by both image-loading listeners to reach composeAndShare.
     */
    public static void continueMix(MixShareHandler handler, Bitmap foreground, Bitmap resource, JSONObject jsonObject) {
        handler.composeAndShare(foreground, resource, jsonObject);
    }

}
