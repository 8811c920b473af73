package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a proxy's task for one listener: on the main thread when the proxy asks for it (inline if
 * already there), otherwise on the calling thread.
 */
public class EventDispatcher {

    private static Handler mainHandler;

    public static void post(Object listener, boolean postMainThread, Runnable task) {
        if (!postMainThread || Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        synchronized (EventDispatcher.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(task);
    }

    public static void dispatch(Object listener, boolean postMainThread, Runnable task) {
        post(listener, postMainThread, task);
    }
}
