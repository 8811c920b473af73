// Stand-in for Tencent live player: the player API the app calls.
package com.tencent.live2;

import android.view.TextureView;

/**
 * Declares only part of the SDK player's methods, with no implementation.
 */
public abstract class V2TXLivePlayer {
    public abstract int setRenderView(TextureView view);

    public abstract int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode);

    public abstract void setObserver(V2TXLivePlayerObserver observer);

    public abstract int startLivePlay(String url);

    public abstract int stopPlay();

    public abstract int setPlayoutVolume(int volume);

    public abstract int pauseAudio();

    public abstract int resumeAudio();

    public abstract int resumeVideo();

    public abstract int snapshot();

    public abstract int startLocalRecording(V2TXLiveDef.V2TXLiveLocalRecordingParams params);

    public abstract void stopLocalRecording();
}
