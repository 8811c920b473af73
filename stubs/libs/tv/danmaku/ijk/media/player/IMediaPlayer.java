// Stand-in for ijkplayer (Tencent's fork): the player interface and its listeners.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);

        void onInfoAudioPcmData(IMediaPlayer mp, byte[] data, int size);

        boolean onInfoSEI(IMediaPlayer mp, int what, int extra, String message);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
