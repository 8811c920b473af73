package unnamed;

import android.webkit.WebChromeClient;

/**
 * Chrome client of the app's web views; keeps the screen's error callback for its subclasses.
 */
public class BaseWebChromeClient extends WebChromeClient {

    protected final WebErrorCallback errorCallback;

    public BaseWebChromeClient(WebErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }
}
