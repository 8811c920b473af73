/*
 * Takes the loaded background bitmap, obtains the foreground image and hands both to the handler's
 * mix step. The "foreground" parameter is either an http or https URL, which is downloaded through
 * DownloadManager2 so that ForegroundLoadCallback finishes the work later, or a hex string decoded
 * here into a bitmap. Each failure on either path ends in handler.onShareError, so the handler's
 * pending request is answered.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.URLUtil;

import org.json.JSONObject;

public final class BackgroundLoadListener extends ImageLoadingListenerBase<Bitmap> {

    public final JSONObject params;
    public final MixShareHandler handler;

    public BackgroundLoadListener(JSONObject jsonObject, MixShareHandler handle) {
        this.params = jsonObject;
        this.handler = handle;
    }


    @Override
    public void onLoadingComplete(Bitmap resource) {
        super.onLoadingComplete(resource);
        Logger.debug("onLoadingComplete resource:{}", resource);
        try {
            String foregroundHexString = params.optString("foreground", "");
            // Only the http and https schemes count as remote; anything else, including the empty
            // default, goes to the hex branch.
            boolean loadFromNet = URLUtil.isHttpUrl(foregroundHexString) || URLUtil.isHttpsUrl(foregroundHexString);
            if (loadFromNet) {
                Logger.debug("foregroundUrl:{}", foregroundHexString);
                RequestConfig2 requestConfig2 = new RequestConfig2();
                requestConfig2.setKey(foregroundHexString);
                DownloadManager2 downloadManager = DownloadManager2.getInstance();
                downloadManager.download(requestConfig2,
                        new ForegroundLoadCallback(resource, handler, params)
                );
            } else {
                Logger.debug("foregroundHexString:{}", foregroundHexString);
                byte[] bytesForeground = Md5Util.decodeHex(foregroundHexString);
                // Scaled to 170 by 170, the same size ForegroundLoadCallback uses for the
                // downloaded foreground.
                Bitmap foreground = BitmapCodec.decodeScaled(bytesForeground, 170, 170);
                MixShareHandler.continueMix(handler, foreground, resource, params);
            }
        } catch (Exception e) {
            // Anything thrown above, such as input that is not valid hex, becomes a share error
            // instead of escaping the listener.
            handler.onShareError(e.getMessage());
        }

    }

    @Override
    public void onLoadingFailed(Exception e) {
        super.onLoadingFailed(e);
        // A failed background load ends the request before any foreground work starts.
        handler.onShareError(e.getMessage());
    }
}
