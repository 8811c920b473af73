package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

/** Runs tasks one after another on its own background thread, now or after a delay. */
public class TaskScheduler {

    private final Handler handler;

    public TaskScheduler(boolean daemon, int priority) {
        HandlerThread thread = new HandlerThread("TaskScheduler", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        thread.setDaemon(daemon);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void schedule(Task task) {
        handler.post(task::execute);
    }

    public void scheduleDelayed(Task task, long delayMillis) {
        handler.postDelayed(task::execute, delayMillis);
    }

    public abstract static class Task {
        public abstract void execute();
    }
}
