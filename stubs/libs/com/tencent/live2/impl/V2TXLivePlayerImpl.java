// Stand-in for Tencent live player: no decoder and no real stream. startLivePlay reports the first
// frame (onVideoPlaying) on the main looper; snapshot hands back the render view's bitmap; a local
// recording ends with code -1 since nothing was received to record.
package com.tencent.live2.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;

public class V2TXLivePlayerImpl extends V2TXLivePlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private V2TXLivePlayerObserver observer;
    private TextureView renderView;
    private String url;
    private String recordPath;
    private int volume = 100;

    public V2TXLivePlayerImpl(Context context) {
    }

    @Override
    public int setRenderView(TextureView view) {
        renderView = view;
        return 0;
    }

    /**
     * setRenderFillMode ignores the mode and returns 0, whereas the SDK scales the picture to fill
     * or fit the render view.
     */
    @Override
    public int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode) { return 0; }

    @Override
    public void setObserver(V2TXLivePlayerObserver observer) { this.observer = observer; }

    @Override
    public int startLivePlay(String url) {
        if (url == null || url.isEmpty()) {
            return -2;
        }
        this.url = url;
        handler.post(() -> {
            if (observer != null && url.equals(this.url)) {
                observer.onVideoPlaying(this, true, new Bundle());
            }
        });
        return 0;
    }

    @Override
    public int stopPlay() {
        url = null;
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    @Override
    public int setPlayoutVolume(int volume) {
        this.volume = volume;
        return 0;
    }

    /**
     * pauseAudio, resumeAudio and resumeVideo do nothing and return 0, whereas the SDK mutes or
     * resumes playback.
     */
    @Override
    public int pauseAudio() { return 0; }

    @Override
    public int resumeAudio() { return 0; }

    @Override
    public int resumeVideo() { return 0; }

    @Override
    public int snapshot() {
        if (url == null) {
            return -3;
        }
        handler.post(() -> {
            if (observer != null) {
                observer.onSnapshotComplete(this, renderView == null ? null : renderView.getBitmap());
            }
        });
        return 0;
    }

    @Override
    public int startLocalRecording(V2TXLiveDef.V2TXLiveLocalRecordingParams params) {
        if (url == null) {
            return -3;
        }
        recordPath = params.filePath;
        return 0;
    }

    @Override
    public void stopLocalRecording() {
        final String path = recordPath;
        recordPath = null;
        if (path != null && observer != null) {
            handler.post(() -> observer.onLocalRecordComplete(this, -1, path));
        }
    }
}
