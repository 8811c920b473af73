package unnamed;

/**
 * Debug-build work run a while after the home screen resumes (ActivityLifecycleHandler); it reports the activity
 * stack so a tester can see what stays open.
 */
public final class HomeStartupTasks {
    private HomeStartupTasks() {
    }

    public static void run() {
        Logger.debug("home startup tasks, activities:{}", com.daltanor.lib.utils.ActivityStack.getActivityList());
    }
}
