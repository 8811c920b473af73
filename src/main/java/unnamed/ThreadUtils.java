/*
 * Sends work to one shared TaskScheduler, built with true and 20, to run at once, after a delay,
 * or as a Runnable wrapped in a Task. isMainThread compares the caller's Looper with the main
 * Looper.
 */
package unnamed;

public abstract class ThreadUtils {
    /**
     * The field is public and mutable, so replacing it redirects every later post.
     */
    public static TaskScheduler scheduler = new TaskScheduler(true, 20);

    public static void post(TaskScheduler.Task task) {
        scheduler.schedule(task);
    }

    public static void postDelayed(TaskScheduler.Task task, long delayMillis) {
        scheduler.scheduleDelayed(task, delayMillis);
    }

    public static void postRunnable(Runnable runnable) {
        scheduler.schedule(new TaskScheduler.Task() {
            @Override
            public void execute() {
                runnable.run();
            }
        });
    }

    public static boolean isMainThread() {
        return android.os.Looper.myLooper() == android.os.Looper.getMainLooper();
    }
}
