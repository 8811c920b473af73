/*
 * Static listener hook that ignores all of its arguments and does nothing.
 */
package unnamed;

import androidx.media3.exoplayer.offline.DownloadManager;

public abstract class DownloadListeners {
    public static void onDownloadUpdated(DownloadManager.Listener listener, DownloadManager manager, boolean state) { }
}
