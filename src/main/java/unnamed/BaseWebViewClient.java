package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page client of the app's web views: reports load errors to the screen's error callback.
 */
public class BaseWebViewClient extends WebViewClient {

    protected final WebErrorCallback errorCallback;

    public BaseWebViewClient(WebErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (errorCallback != null) {
            errorCallback.onError(view, errorCode, description, failingUrl);
        }
    }
}
