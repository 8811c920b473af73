/*
 * Callback for a WebView load error, carrying the error code, description and failing URL.
 */
package unnamed;

import android.webkit.WebView;

public interface WebViewErrorListener {
    abstract void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
