// Stand-in for Tencent live player: the player's events (all optional).
package com.tencent.live2;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Offers only five of the SDK observer's callbacks.
 */
public abstract class V2TXLivePlayerObserver {
    public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) { }

    public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) { }

    public void onSnapshotComplete(V2TXLivePlayer player, Bitmap image) { }

    public void onLocalRecordComplete(V2TXLivePlayer player, int code, String storagePath) { }

    public void onStatisticsUpdate(V2TXLivePlayer player, V2TXLiveDef.V2TXLivePlayerStatistics statistics) { }
}
