/*
 * Removes a DownloadManager entry by id. The work is posted to AppTools' background handler, so
 * cancelDownload returns at once and the removal happens later on that handler.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import com.daltanor.common.tools.AppTools;
import com.daltanor.lib.utils.Utils;

public class DownloadCanceller {
    public static void cancelDownload(final long close) {
        Logger.debug("close:{}",close);
        AppTools.getBackgroundHandler().post(() -> {
            Logger.debug("close:{}",close);
            // Ids of zero or below are ignored, so callers can pass an unset id without effect.
            if (close > 0) {
                DownloadManager downloadManager= (DownloadManager) Utils.getApp().getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query=new DownloadManager.Query();
                query.setFilterById(close);
                // getSystemService may return null, and in that case nothing is removed.
                if (null!=downloadManager) {
                    // The cursor is closed without being read, so remove(close) runs whether or
                    // not the query found the id.
                    Cursor cursor=downloadManager.query(query);
                    if (null!=cursor && !cursor.isClosed()) {
                        cursor.close();
                    }
                    downloadManager.remove(close);
                }
            }
        });

    }
}
