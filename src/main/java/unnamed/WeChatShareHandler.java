/*
 * Handles a share request that arrives as JSON. handle parses the fields into a ShareEntity, picks
 * a scene from the platform code and starts the share through ShareUtils for the requested type.
 * The request's context, callback id, name and listener are stored in fields so that
 * onShareSuccess, onShareCancel and onShareError can answer the same request later. pendingShare
 * is set just before a share starts and cleared by each outcome; if the window regains focus while
 * it is still set, the request is answered as a failure.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.daltanor.common.entity.ShareEntity;
import com.daltanor.common.event.WeChatShareEvent;

import java.util.Objects;

import org.json.JSONObject;

public final class WeChatShareHandler extends ApiHandler implements WeChatShareEvent {

    /**
     * A Kotlin-style companion whose only member returns the same path as the static getSharePath.
     */
    public static final Companion companion = new Companion(null);
    public static final String sharePath = "api/share";
    /**
     * True between starting a share and receiving its outcome; onWindowFocusChanged reads it to
     * detect a share that came back without a result.
     */
    public boolean pendingShare;
    public RequestCallback listener;
    public Context context;
    public String callbackId;
    public String name;

    public static final class Companion {

        public Companion(Object $constructor_marker) {
            this();
        }

        private Companion() {
        }

        public final String getSharePath() {
            return WeChatShareHandler.getSharePath();
        }
    }

    public WeChatShareHandler(Activity activity) {
        super(activity);
    }

    public static final String getSharePath() {
        return sharePath;
    }

    @Override
    public boolean handle(Context context, String name, String callbackId, String data, RequestCallback handlerListener, SparseArray param) {
        // getClass throws NullPointerException for a null context, name or callbackId before any
        // field is stored. A null or empty data value makes the method return false after the
        // fields are stored.
        context.getClass();
        name.getClass();
        callbackId.getClass();
        this.context = context;
        listener = handlerListener;
        this.callbackId = callbackId;
        this.name = name;
        if (StringUtils2.isEmpty(data))
            return false;
        try {
            showLoading();
            JSONObject jsonObject = new JSONObject(Objects.requireNonNull(data));
            String platform = jsonObject.optString("platform", "");
            String shareType = jsonObject.optString("shareType", "");
            String shareTitle = jsonObject.optString("title", "");
            String shareContent = jsonObject.optString("content", "");
            String shareWebUrl = jsonObject.optString("webUrl", "");
            String shareImagePath = jsonObject.optString("imageUrl", "");
            byte[] shareImageBitmap;
            // imageBitmap wins over image2Base64 when both are present; with neither, no bitmap
            // image is set on the entity.
            if (jsonObject.has("imageBitmap")) {
                shareImageBitmap = Md5Util.decode(jsonObject.optString("imageBitmap", ""));
            } else if (jsonObject.has("image2Base64")) {
                shareImageBitmap = Base64Codec.decode(jsonObject.optString("image2Base64", ""));
            } else {
                shareImageBitmap = null;
            }
            String shareVideoPath = jsonObject.optString("videoUrl", "");
            String shareThumbUrl = jsonObject.optString("thumbUrl", "");
            String shareMpUserName = jsonObject.optString("liteUsername", "");
            String shareMpPath = jsonObject.optString("litePath", "");
            String shareMpType = jsonObject.optString("liteType", "");

            ShareEntity shareEntity = new ShareEntity();
            // Any platform other than wxs or wxt answers with an error and returns true.
            // reportFailure hides the loading view here, because this return skips the hideLoading
            // below.
            if (Objects.equals(platform, "wxs")) {
                shareEntity.setScene(0);
            } else if (Objects.equals(platform, "wxt")) {
                shareEntity.setScene(1);
            } else {
                onShareError("platform no found");
                return true;
            }
            shareEntity.setTitle(shareTitle);
            shareEntity.setText(shareContent);
            shareEntity.setWebPage(shareWebUrl);
            if (shareImageBitmap != null) {
                shareEntity.setBitmapImage(shareImageBitmap);
            }
            shareEntity.setBitmapImagePath(shareImagePath);
            shareEntity.setThumbUrl(shareThumbUrl);
            String it = shareType;
            if (it != null) {
                switch (it) {
                    case "video":
                        shareEntity.setVideoPath(shareVideoPath);
                        pendingShare = true;
                        ShareUtils.shareVideo((Activity) context, shareEntity);
                        break;
                    case "text":
                        pendingShare = true;
                        ShareUtils.shareText((Activity) context, shareEntity);
                        break;
                    case "lite":
                        shareEntity.setMpUserName(shareMpUserName);
                        shareEntity.setMpPath(shareMpPath);

                        if (!StringUtils2.isEmpty(shareMpType)) {
                            // A non-numeric liteType such as "abc" throws NumberFormatException,
                            // and the catch turns it into an error response.
                            shareEntity.setMpType(Integer.parseInt(shareMpType));
                        }
                        pendingShare = true;
                        ShareUtils.shareLite((Activity) context, shareEntity);
                        break;
                    case "image":
                        pendingShare = true;
                        ShareUtils.shareImage((Activity) context, shareEntity);
                        break;
                    case "webpage":
                        pendingShare = true;
                        ShareUtils.shareWebPage((Activity) context, shareEntity);
                        break;
                    default:
                        onShareError("shareType no found");
                }
            } else {
                onShareError("shareType no found");
            }
        } catch (Exception e) {
            // Any parse or dispatch exception becomes an error response carrying the exception's
            // message, which can be null.
            Logger.error(e.getMessage());
            onShareError(e.getMessage());
        }
        // This runs once the share has started, not when it finishes; each outcome callback calls
        // hideLoading again when the result arrives.
        hideLoading();
        return true;
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onShareSuccess() {
        Logger.debug("onShareSuccess");
        pendingShare = false;
        // The handler answers only when the stored request is complete. Before any handle call, or
        // with an empty callback id or name, the outcome is dropped.
        if (listener != null && context != null && !StringUtils2.isEmpty(callbackId) && !StringUtils2.isEmpty(name)) {
            listener.respond(context, callbackId, name, listener.buildSuccess());
        }

        hideLoading();

    }

    @Override
    public void onShareCancel() {
        Logger.debug("onShareCancel");
        pendingShare = false;
        if (listener != null && context != null && !StringUtils2.isEmpty(callbackId) && !StringUtils2.isEmpty(name)) {
            // A cancellation is reported as an error with code 0.
            listener.respond(context, callbackId, name, listener.buildError(0, "user cancel"));
        }

        hideLoading();
    }

    @Override
    public void onShareError(String message) {
        Logger.debug("onShareError:{}", message);
        reportFailure(message);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean z) {
        activity.getClass();
        super.onWindowFocusChanged(activity, z);
        // Regaining focus while a share is still pending is treated as the user returning without
        // a result.
        if (z && pendingShare) {
            reportFailure("share cancel");
        }
    }

    /**
     * The pending flag is cleared first so that a later focus change does not report the same
     * request twice.
     */
    private void reportFailure(String str) {
        pendingShare = false;
        if (listener != null && context != null && !StringUtils2.isEmpty(callbackId) && !StringUtils2.isEmpty(name)) {
            listener.respond(context, callbackId, name, listener.buildError(0, str));
        }
        hideLoading();
    }
}
