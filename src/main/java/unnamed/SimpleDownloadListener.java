/*
 * No-op DownloadListener adapter: subclasses override only the start, success, error or cancel
 * callbacks they need.
 */
package unnamed;

import java.io.File;

public class SimpleDownloadListener implements DownloadListener {
    public void onCancel(String str) {
    }

    public void onError(String str, Exception exc) {
    }

    public void onStart(String str) {
    }

    public void onSuccess(String str, File file) {
    }
}
