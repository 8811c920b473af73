/*
 * ActivityLifecycleCallbacks implementation whose single callback does nothing.
 */
package unnamed;

import android.app.Activity;

public final class NoOpActivityListener implements ActivityLifecycleCallbacks {
    @Override
    public void onActivity(Activity activity) {
    }
}
