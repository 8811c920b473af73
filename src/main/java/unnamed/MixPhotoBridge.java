/*
 * Handles the mixPhoto request. It reads JSON params and loads the image named by backgroundUrl as
 * a bitmap. On success it composites a 170 by 170 foreground with it, encodes the result as WEBP
 * at quality 100, and replies with the bytes as a hex string under "image". The foreground arrives
 * either as an http or https URL, which is downloaded and finished by WebpSaveCallback, or as a
 * hex string that BackgroundLoadListener decodes in place. Each listener carries the callback,
 * context, request id and api name so the reply can be sent from whichever callback finishes the
 * work.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.webkit.URLUtil;

import java.io.File;
import java.util.Objects;

import org.json.JSONObject;

public final class MixPhotoBridge extends ApiHandler {
    public static final String API_PATH = "api/mixPhoto";
    public static final Companion Companion = new Companion(null);

    public MixPhotoBridge(Activity activity) {
        super(activity);
        Objects.requireNonNull(activity);
    }

    public static final String getApiPath() {
        return API_PATH;
    }

    @Override
    public boolean handle(Context context, String calledName, String callbackId, String params, RequestCallback callback, SparseArray sparseArray) {
        Objects.requireNonNull(context);
        Objects.requireNonNull(calledName);
        Objects.requireNonNull(callbackId);
        Objects.requireNonNull(callback);
        // Empty params return false, so the request is not claimed. Non-empty params return true
        // even when parsing fails, because that failure has already been answered through
        // callback.
        if (!StringUtils2.isEmpty(params)) {
            try {
                JSONObject json = new JSONObject(Objects.requireNonNull(params));
                Logger.info(json);
                // A missing backgroundUrl defaults to the empty string rather than failing here.
                String backgroundUrl = json.optString("backgroundUrl", "");
                Logger.debug("backgroundUrl:{}", backgroundUrl);
                ImageModel imageModel = new ImageModel(backgroundUrl);
                // A successful parse sends no reply here; the reply is left to
                // BackgroundLoadListener's callbacks.
                Glide2.with(context).asBitmap().load(imageModel.build()).listener(new BackgroundLoadListener(json, callback, context, callbackId, calledName)).submit();
            } catch (Exception e) {
                Logger.exception(e);
                // Error code 0 with the exception message is the failure reply used throughout
                // this file, except after a failed foreground download, which sends a fixed
                // message.
                callback.respond(context, callbackId, calledName, callback.buildError(0, e.getMessage()));
            }
            return true;
        }
        return false;
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * Companion object that exposes the API path. The constructor taking an Object ignores its
     * argument and delegates to the private one, which lets the Companion field initializer
     * construct it.
     */
    public static final class Companion {
        private Companion() {
        }

        public final String getApiName() {
            return MixPhotoBridge.getApiPath();
        }

        public Companion(Object marker) {
            this();
        }
    }

    /**
     * Mixes the loaded background with the foreground image and reports the result.
     */
    public static final class BackgroundLoadListener extends ImageLoadingListenerBase<Bitmap> {
        /**
         * The parsed request JSON, read again here to get the foreground.
         */
        private final JSONObject params;
        private final RequestCallback callback;
        private final Context context;
        private final String apiName;
        private final String requestId;

        public BackgroundLoadListener(JSONObject params, RequestCallback requestCallback, Context context, String requestId, String apiName) {
            this.params = params;
            this.callback = requestCallback;
            this.context = context;
            this.requestId = requestId;
            this.apiName = apiName;
        }

        @Override
        public void onLoadingComplete(Bitmap resource) {
            super.onLoadingComplete(resource);
            Logger.debug("onLoadingComplete resource:{}", resource);
            try {
                String foreground = this.params.optString("foreground", "");
                Logger.debug("foregroundImage:{}", foreground);
                // Only http and https URLs take the download path. Anything else, including an
                // empty string, is treated as a hex string of encoded image bytes.
                if (URLUtil.isHttpUrl(foreground) || URLUtil.isHttpsUrl(foreground)) {
                    RequestConfig2 task = new RequestConfig2();
                    task.setKey(foreground);
                    // The download callback receives the background bitmap and the reply details,
                    // and this method returns without replying, leaving the reply to
                    // WebpSaveCallback.
                    DownloadManager2.getInstance().download(task, new WebpSaveCallback(resource, this.callback, this.context, this.requestId, this.apiName));
                    return;
                }
                Logger.debug("foregroundHexString:{}", foreground);
                // The decoded foreground is scaled to 170 by 170 before compositing, the same size
                // the download path uses.
                Bitmap foregroundBitmap = BitmapUtil.scale(BitmapUtils.decode(Md5Util.hexStringToBytes(foreground)), 170, 170);
                int direction = this.params.optInt("direction", 0);
                Logger.debug("direction:{}", direction);
                // Both paths pass 40, 0, 40, 0 to ImageComposer.combine, with the foreground first
                // and the background second.
                Bitmap mixedBitmap = ImageComposer.combine(foregroundBitmap, resource, 40, 0, 40, 0);
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.WEBP;
                // A null result from compress skips only the size log. It still goes to
                // byteArrayToHexString, and any exception raised there is answered by the catch
                // below.
                byte[] bytes = BitmapUtil.compress(mixedBitmap, compressFormat, 100);
                if (bytes != null) {
                    Logger.debug("bitmap size:{}", bytes.length);
                }
                JSONObject result = new JSONObject();
                result.put("image", Md5Util.byteArrayToHexString(bytes));
                RequestCallback requestCallback = this.callback;
                Context context = this.context;
                String requestId = this.requestId;
                String apiName = this.apiName;
                String resultJson = result.toString();
                // buildResult(true, ...) wraps the JSON text holding the hex image as the success
                // reply.
                requestCallback.respond(context, requestId, apiName, requestCallback.buildResult(true, resultJson));
            } catch (Exception e) {
                // Failures in decoding, scaling, composing or building the JSON reply all end
                // here.
                Logger.exception(e);
                RequestCallback requestCallback = this.callback;
                requestCallback.respond(this.context, this.requestId, this.apiName, requestCallback.buildError(0, e.getMessage()));
            }
        }

        @Override
        public void onLoadingFailed(Exception exception) {
            // requireNonNull makes a null exception throw before any reply is sent.
            Objects.requireNonNull(exception);
            super.onLoadingFailed(exception);
            Logger.exception(exception);
            RequestCallback requestCallback = this.callback;
            requestCallback.respond(this.context, this.requestId, this.apiName, requestCallback.buildError(0, exception.getMessage()));
        }

        /**
         * Mixes the downloaded foreground file with the background bitmap and reports the result.
         */
        public static final class WebpSaveCallback extends SimpleDownloadListener {
            private final Bitmap bitmap;
            private final RequestCallback callback;
            private final Context context;
            private final String apiName;
            private final String requestId;

            public WebpSaveCallback(Bitmap bitmap, RequestCallback requestCallback, Context context, String requestId, String apiName) {
                this.bitmap = bitmap;
                this.callback = requestCallback;
                this.context = context;
                this.requestId = requestId;
                this.apiName = apiName;
            }

            @Override
            public void onError(String url, Exception exception) {
                Logger.error("url:{} error:{}", url, exception);
                RequestCallback requestCallback = this.callback;
                // The download error is logged, but the reply carries a fixed message instead of
                // the exception's message.
                requestCallback.respond(this.context, this.requestId, this.apiName, requestCallback.buildError(0, "mix error download fault"));
            }

            @Override
            public void onSuccess(String url, File file) {
                try {
                    Logger.debug("url:{} file:{}", url, file);
                    Logger.debug("onLoadingComplete resource:{}", this.bitmap);
                    // Same pipeline as the hex path: decode the downloaded file, scale it to 170
                    // by 170, combine it with the held background, then encode as WEBP at quality
                    // 100.
                    byte[] bytes = BitmapUtil.compress(ImageComposer.combine(BitmapUtil.scale(BitmapUtil.decodeFile(file), 170, 170), this.bitmap, 40, 0, 40, 0), Bitmap.CompressFormat.WEBP, 100);
                    if (bytes != null) {
                        Logger.debug("bitmap size:{}", bytes.length);
                    }
                    JSONObject result = new JSONObject();
                    result.put("image", Md5Util.byteArrayToHexString(bytes));
                    RequestCallback requestCallback = this.callback;
                    Context context = this.context;
                    String requestId = this.requestId;
                    String apiName = this.apiName;
                    String resultJson = result.toString();
                    requestCallback.respond(context, requestId, apiName, requestCallback.buildResult(true, resultJson));
                } catch (Throwable th) {
                    // As in the hex-string path, a failure here is logged and reported as an error
                    // response.
                    Logger.error("url:{} error:{}", url, th);
                    RequestCallback requestCallback = this.callback;
                    requestCallback.respond(this.context, this.requestId, this.apiName, requestCallback.buildError(0, th.getMessage()));
                }
            }

            // Rethrows a checked exception without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The cast is unchecked and is erased at run time, so the original throwable
                // propagates as it is, without being wrapped.
                throw (T) thrown;
            }
        }
    }
}
