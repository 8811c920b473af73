package unnamed;

import android.media.metrics.NetworkEvent;

public abstract class NetworkEventFactory {

  /**
   * Returns a fresh builder per call. This metrics API needs API level 31.
   */
  public static NetworkEvent.Builder
      newBuilder() {
    return new NetworkEvent.Builder();
  }
}
