/*
 * Tracks the app's live activities in a list ordered by their last create, resume or window-focus
 * call, newest at the end. It counts started activities to know whether the app is in the
 * foreground. Activities implementing Utils.ForegroundListener are told when that count moves
 * between zero and one. The list is guarded by synchronizing on itself. The counter and the result
 * flag are written by the lifecycle callbacks and the on* hooks, which only start working once
 * Utils.init registers CALLBACKS.
 */
package com.daltanor.lib.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

/**
 * The app's live activities, oldest first (kept by lifecycle callbacks that Utils.init
 * registers), whether the app is in the foreground, and a few app-level helpers.
 * Activities that implement Utils.ForegroundListener are told when the app changes side.
 */
public final class ActivityStack {

    /**
     * Oldest to newest; the tail is the activity most recently created, resumed or focused, and
     * each activity appears at most once.
     */
    private static final LinkedList<Activity> activities = new LinkedList<>();
    /**
     * Number of activities between onStart and onStop; any value above zero means the app is in
     * the foreground.
     */
    private static int startedCount;
    /**
     * One-shot flag set by handleActivityResult and consumed by the next foreground notification.
     */
    private static boolean fromActivityResult;

    static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            setTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Post-increment, so listeners are told only on the 0 to 1 step, for example when the
            // first activity starts after every other one was stopped.
            if (startedCount++ == 0) {
                // Reads the flag and clears it at once, so it colours only this one foreground
                // notification.
                boolean fromResult = fromActivityResult;
                fromActivityResult = false;
                // Iterates a snapshot, so a listener that starts or finishes activities doesn't
                // change the list being walked.
                for (Activity a : getActivities()) {
                    if (a instanceof Utils.ForegroundListener) {
                        ((Utils.ForegroundListener) a).onForeground(fromResult);
                    }
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setTop(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The above-zero check keeps the count from going negative when a stop arrives with no
            // matching start, for example after clear() reset it. Only the 1 to 0 step reports the
            // background.
            if (startedCount > 0 && --startedCount == 0) {
                notifyBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (activities) {
                // Removing an activity that isn't in the list does nothing.
                activities.remove(activity);
            }
        }
    };

    private ActivityStack() {
    }

    /**
     * Called by Utils.init when the Application is replaced. The list is cleared under its lock,
     * and the counter and flag are reset after it.
     */
    static void clear() {
        synchronized (activities) {
            activities.clear();
        }
        startedCount = 0;
        fromActivityResult = false;
    }

    private static void setTop(Activity activity) {
        synchronized (activities) {
            // Remove-then-add moves an existing entry to the end instead of duplicating it.
            activities.remove(activity);
            activities.addLast(activity);
        }
    }

    private static void notifyBackground() {
        for (Activity a : getActivities()) {
            if (a instanceof Utils.ForegroundListener) {
                ((Utils.ForegroundListener) a).onBackground();
            }
        }
    }

    /**
     * Copies under the lock, so callers can iterate without holding it.
     */
    public static List<Activity> getActivities() {
        synchronized (activities) {
            return new ArrayList<>(activities);
        }
    }

    public static List<Activity> getActivityList() {
        return getActivities();
    }

    public static Activity getTopActivity() {
        synchronized (activities) {
            // Walks from newest to oldest, skipping activities that are finishing or destroyed but
            // not yet removed by onActivityDestroyed. Returns null when none is left or the list
            // is empty.
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i);
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    return activity;
                }
            }
            return null;
        }
    }

    public static Activity getCurrentActivity() {
        return getTopActivity();
    }

    public static Activity currentActivity() {
        return getTopActivity();
    }

    public static String getTopActivityName() {
        Activity top = getTopActivity();
        // Gives "" rather than null when there is no live activity.
        return top == null ? "" : top.getClass().getName();
    }

    public static boolean isActivityExists(String className) {
        for (Activity activity : getActivities()) {
            // Matches the fully qualified class name exactly; any instance of that class counts.
            if (activity.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isActivityInStack(String className) {
        return isActivityExists(className);
    }

    public static boolean contains(String className) {
        return isActivityExists(className);
    }

    public static boolean containsActivity(String className) {
        return isActivityExists(className);
    }

    public static boolean isAppForeground() {
        // True only while at least one activity is started.
        return startedCount > 0;
    }

    public static boolean isForeground() {
        return isAppForeground();
    }

    public static void finishAll() {
        // Finishes each activity from a snapshot; their entries leave the list later, in
        // onActivityDestroyed.
        for (Activity activity : getActivities()) {
            activity.finish();
        }
    }

    public static void finishAllActivities() {
        finishAll();
    }

    public static void exitApp() {
        finishAll();
    }

    /** Brings an activity of the stack back to the front, above the ones opened after it. */
    public static void bringToFront(Activity activity) {
        Intent intent = new Intent(activity, activity.getClass());
        // REORDER_TO_FRONT brings the task's existing instance of this class to the front instead
        // of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    /** The next return to the foreground comes from an activity result (camera, picker, ...). */
    public static void handleActivityResult(Activity activity) {
        // The activity argument is not used; only the flag is set.
        fromActivityResult = true;
    }

    public static void onActivityResult(Activity activity) {
        handleActivityResult(activity);
    }

    public static void onWindowFocused(Activity activity) {
        // Window focus also moves the activity to the end of the list.
        setTop(activity);
    }

    public static void onMoveTaskToBack(Activity activity) {
        // Reports the background directly without changing startedCount, and drops any pending
        // result flag.
        fromActivityResult = false;
        notifyBackground();
    }

    public static void openAppSettings() {
        Context context = Utils.getApp();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK is needed because the start comes from the application context rather than an
        // activity.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static boolean openPackage(String packageName) {
        Context context = Utils.getApp();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Null when the package is not installed or has no launcher entry, in which case the
        // method returns false.
        if (intent == null) {
            return false;
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    public static String getAppPackageName() {
        return Utils.getApp().getPackageName();
    }

    public static String getCurrentPackage() {
        return getAppPackageName();
    }

    public static long getAppVersionCode() {
        try {
            PackageInfo info = Utils.getApp().getPackageManager().getPackageInfo(getAppPackageName(), 0);
            // On API 28 and up this reads the long version code; below that it reads the int
            // field.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 when the package manager can't find the app's own package.
            return -1;
        }
    }

    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    public static boolean deleteFile(File file) {
        // True when the file was already absent or was deleted; false for null or a failed delete.
        return file != null && (!file.exists() || file.delete());
    }
}
