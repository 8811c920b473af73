/*
 * Finishes the remote-foreground path: when the download succeeds, the file's bytes are decoded
 * into a foreground bitmap and passed with the background captured earlier to
 * MixShareHandler.continueMix. When the download fails, a fixed error message ends the request.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;

import org.json.JSONObject;

public final class ForegroundLoadCallback extends SimpleDownloadListener {
    public final Bitmap backgroundBitmap;
    public final MixShareHandler handler;
    public final JSONObject params;

    public ForegroundLoadCallback(Bitmap backgroundBitmap, MixShareHandler handle, JSONObject params) {
        this.backgroundBitmap = backgroundBitmap;
        this.handler = handle;
        this.params = params;
    }

    @Override
    public void onError(String url, Exception exception) {
        Logger.error("url:{} error:{}", url, exception);
        // The exception is only logged; the caller receives a fixed message instead of its text.
        handler.onShareError("mix error download fault");
    }

    @Override
    public void onSuccess(String url, File file) {
        Logger.debug("url:{} file:{}", url, file);
        Logger.debug("onLoadingComplete resource:{}", backgroundBitmap);
        byte[] bytes = BitmapCodec.readBytes(file);
        // Same 170 by 170 scaling as the hex path in BackgroundLoadListener.
        Bitmap original = BitmapCodec.decodeScaled(bytes, 170, 170);
        MixShareHandler.continueMix(handler, original, backgroundBitmap, params);
    }
}
