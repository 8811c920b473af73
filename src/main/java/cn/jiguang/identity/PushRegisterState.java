/*
 * Keeps one boolean flag in SharedPreferences and mirrors it in a static volatile cache.
 * setUnregistered resolves an application context and refuses the write unless ProcessChecker
 * reports the owner process; a refused write is logged and reported with a stack trace.
 * isUnregistered serves the cache and loads from preferences only when nothing is cached.
 * cacheUnregistered changes memory alone.
 */
package cn.jiguang.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.jiguang.util.AppContextHolder;

import cn.jiguang.process.ProcessChecker;

import cn.jiguang.log.Logger;

import cn.jiguang.report.ErrorReporter;

/**
 * 推送反注册标记的读写。
 *
 * <p>标记用 {@code commit()} 同步落盘，并缓存在内存中。写入经 {@link #setUnregistered(Context, boolean)}，
 * 仅允许在归属进程进行。</p>
 */
public final class PushRegisterState {

    /**
     * null means not yet loaded; once set, isUnregistered stops reading preferences.
     */
    private static volatile Boolean unregisteredCache;

    private PushRegisterState() {
    }

    public static boolean setUnregistered(Context context, boolean unregistered) {
        final Context appContext = applicationContextOf(context);
        if (!checkWriteAllowed(appContext, "setUnregistered")) {
            return false;
        }
        try {
            final boolean commitSuccess = prefsOf(appContext)
                    .edit()
                    .putBoolean("is_push_unregistered", unregistered)
                    .commit();
            // The cache takes the new value even when commit returns false, so this process sees
            // the requested value while the return still reports the commit result.
            unregisteredCache = unregistered;
            Logger.info("PushRegisterStateStore",
                    "set unregistered=" + unregistered + ", commit=" + commitSuccess);
            return commitSuccess;
        } catch (Throwable throwable) {
            Logger.warn("PushRegisterStateStore",
                    "set unregistered failed, " + throwable.getMessage());
            return false;
        }
    }

    private static boolean readUnregistered(Context context) {
        final Context appContext = applicationContextOf(context);
        if (appContext == null) {
            // A missing context reads as false, and isUnregistered then caches that false.
            return false;
        }
        try {
            return prefsOf(appContext)
                    .getBoolean("is_push_unregistered", false);
        } catch (Throwable throwable) {
            Logger.warn("PushRegisterStateStore",
                    "read unregistered failed, " + throwable.getMessage());
            return false;
        }
    }

    private static boolean isOwnerProcess(Context context) {
        try {
            return ProcessChecker.isOwnerProcess(context);
        } catch (Throwable throwable) {
            // 判定异常按非归属进程处理，禁止写
            return false;
        }
    }

    private static Context applicationContextOf(Context context) {
        if (context == null) {
            // A null argument falls back to the holder's context, which may itself be null.
            return AppContextHolder.getContext();
        }
        final Context appContext = context.getApplicationContext();
        return appContext != null ? appContext : context;
    }

    private static boolean checkWriteAllowed(Context context, String op) {
        if (context == null) {
            return false;
        }
        if (isOwnerProcess(context)) {
            return true;
        }
        // This Throwable is created only to capture the caller's stack for the log and the error
        // report.
        final Throwable violation = new Throwable();
        final String msg = "push register state write violation, op=" + op
                + ", cur process is not owner\n" + Log.getStackTraceString(violation);
        Logger.error("PushRegisterStateStore", msg);
        ErrorReporter.report(context, "pushregister_" + op, violation);
        return false;
    }

    /**
     * 返回反注册标记的当前值：优先返回内存缓存；无缓存时从 SP 读取并缓存。
     */
    public static boolean isUnregistered(Context context) {

        // Double-checked load: the volatile read skips the lock once a value is cached, and the
        // class lock lets only one thread load from preferences.
        Boolean cached = unregisteredCache;
        if (cached != null) {
            return cached;
        }
        synchronized (PushRegisterState.class) {
            if (unregisteredCache == null) {
                unregisteredCache = readUnregistered(context);
            }
            return unregisteredCache;
        }
    }

    private static SharedPreferences prefsOf(Context context) {
        return context.getSharedPreferences("cn.jpush.android.push_register",
                Context.MODE_PRIVATE);
    }

    /**
     * 更新内存状态。
     *
     * @param unregistered 最新反注册标记
     */
    public static void cacheUnregistered(boolean unregistered) {
        // Memory only: there is no owner-process check and nothing is written to preferences, so
        // the stored value may differ from the cache.
        unregisteredCache = unregistered;
        Logger.info("PushRegisterStateStore",
                "update in memory, unregistered=" + unregistered);
    }
}
