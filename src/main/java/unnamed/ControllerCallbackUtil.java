/*
 * Casts any object to a MediaRouter2 controller callback; a mismatched type throws
 * ClassCastException.
 */
package unnamed;

import android.media.MediaRouter2;

public abstract class ControllerCallbackUtil {
   public static MediaRouter2.ControllerCallback toControllerCallback(Object c) {
      return (MediaRouter2.ControllerCallback)c;
   }
}
