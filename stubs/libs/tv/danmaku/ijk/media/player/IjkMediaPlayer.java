// Stand-in for ijkplayer: no native decoder and no real stream. prepareAsync() reports
// "video rendering started" to the info listener on the main looper.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;
    private String dataSource;
    private boolean released;

    public void setOnInfoListener(OnInfoListener listener) { infoListener = listener; }

    public void setOnErrorListener(OnErrorListener listener) { errorListener = listener; }

    public void setOption(int category, String name, long value) { }

    public void setSurface(Surface surface) { }

    public void setVolume(float left, float right) { }

    public void setDataSource(String path) { dataSource = path; }

    public void prepareAsync() {
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        // Reports rendering start without opening or decoding anything, and the error listener is
        // never called, unlike ijkplayer, which opens the stream and reports failures.
        handler.post(() -> {
            if (!released && infoListener != null) {
                infoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        });
    }

    public void stop() { }

    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        infoListener = null;
        errorListener = null;
    }
}
