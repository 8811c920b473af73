package unnamed;

import android.media.metrics.PlaybackErrorEvent;

/**
 * PlaybackErrorEvent exists only from API 31, so callers must check the SDK version first.
 */
public abstract class PlaybackErrorEvents {

    /**
     * @return A new {@link PlaybackErrorEvent.Builder} instance.
     */

    public static PlaybackErrorEvent.Builder newBuilder() {
        return new PlaybackErrorEvent.Builder();
    }
}
