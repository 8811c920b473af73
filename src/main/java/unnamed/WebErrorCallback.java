package unnamed;

import android.webkit.WebView;

/**
 * Told when a page of the web view fails to load.
 */
public interface WebErrorCallback {
    void onError(WebView view, int errorCode, String description, String failingUrl);
}
