package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Base of the app-wide activity lifecycle callbacks (registered by the Application); each hook does nothing until a
 * subclass fills it in.
 */
public class BaseLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    /** Whether screens may be started in a new task (kept for subclasses). */
    public final boolean newTaskEnabled;

    public BaseLifecycleHandler(boolean newTaskEnabled) {
        this.newTaskEnabled = newTaskEnabled;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
