/*
 * Keeps the app key encrypted under "appkey_n" in a private preferences file, and falls back to a
 * legacy store while that entry is empty. getAppKey decrypts the new entry when it is present.
 * Otherwise it reads the legacy value and returns it. In the owner process it also copies that
 * value into the new file and clears the legacy entries, but only after the copy's commit
 * succeeds. Writes go through setAppKey, which refuses non-owner processes and logs and reports a
 * stack trace for them.
 */
package cn.jiguang.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import cn.jiguang.config.Constants;
import cn.jiguang.log.Logger;
import cn.jiguang.process.ProcessChecker;
import cn.jiguang.report.ErrorReporter;
import cn.jiguang.utils.AppContextHolder;
import cn.jiguang.utils.CryptoUtils;

public final class AppKeyStore {
    private static final String TAG = "AppKeyStore";

    /**
     * Prefers the application context so the preferences are not tied to a shorter-lived context.
     * A null argument falls back to the globally held context, which may itself be null.
     */
    private static Context getAppContext(Context context) {
        if (context == null) {
            return AppContextHolder.getContext();
        }
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    private static SharedPreferences getAppKeyPrefs(Context context) {
        return context.getSharedPreferences("cn.jiguang.cache.appkey_", Context.MODE_PRIVATE);
    }

    /**
     * 读 appkey。新文件优先；新文件为空时读旧值，属主进程下顺带迁移。
     */
    public static String getAppKey(Context context) {
        Context appContext = getAppContext(context);
        if (appContext == null) {
            // With no context nothing can be read, so callers get an empty string rather than
            // null.
            return "";
        }

        // 新文件优先
        String stored = getAppKeyPrefs(appContext).getString("appkey_n", "");
        if (!TextUtils.isEmpty(stored)) {
            String decoded = CryptoUtils.decrypt(stored, Constants.ENCRYPT_KEY);
            // A non-empty entry that fails to decrypt yields "". In that case the legacy store is
            // not consulted at all.
            return decoded != null ? decoded : "";
        }

        // 新文件为空 → 读旧值，迁移是顺带收敛，不能影响本次读结果
        String legacy = readLegacyAppKey(appContext);
        // Migration runs only in the owner process, because setAppKey would otherwise refuse the
        // write and raise a violation report on every read.
        if (!TextUtils.isEmpty(legacy) && isOwnerProcess(appContext)) {
            migrateLegacyAppKey(appContext, legacy);
        }
        return legacy;
    }

    private static void migrateLegacyAppKey(Context context, String legacy) {
        boolean ok = setAppKey(context, legacy);
        Logger.info(TAG, "migrate legacy appkey, ok=" + ok);
        // Legacy entries are cleared only after the commit succeeded, so a failed copy leaves the
        // old value readable on the next call.
        if (ok) {
            clearLegacyAppKey(context);
        }
    }

    /**
     * 迁移成功后清理旧 sp。
     */
    private static void clearLegacyAppKey(Context context) {
        try {
            LegacyAppKeyStore.write(context,
                    LegacyKeys.appKeyEncrypted().withValue(null), LegacyKeys.appKeyPlain().withValue(null));
            Logger.info(TAG, "legacy appkey sp cleared after migration");
        } catch (Throwable t) {
            Logger.warn(TAG, "clear legacy appkey sp failed, " + t.getMessage());
        }
    }

    public static boolean setAppKey(Context context, String appKey) {
        Context appContext = getAppContext(context);
        if (!checkOwnerWrite(appContext, "set")) {
            return false;
        }

        // A null or empty key is stored as "". getAppKey treats that as absent and falls back to
        // the legacy store again.
        String encrypted = TextUtils.isEmpty(appKey)
                ? ""
                : CryptoUtils.encrypt(appKey, Constants.ENCRYPT_KEY);

        // commit() writes synchronously and its boolean is returned; migration depends on it to
        // decide whether to clear the legacy entries.
        return getAppKeyPrefs(appContext)
                .edit()
                .putString("appkey_n", encrypted)
                .commit();
    }

    private static String readLegacyAppKey(Context context) {
        try {
            String enc = LegacyAppKeyStore.read(context, LegacyKeys.appKeyEncrypted());
            // The encrypted legacy value wins. If it is missing or decrypts to empty, the plain
            // legacy value is used instead.
            if (!TextUtils.isEmpty(enc)) {
                String decoded = CryptoUtils.decrypt(enc, Constants.ENCRYPT_KEY);
                if (!TextUtils.isEmpty(decoded)) {
                    return decoded;
                }
            }
            String plain = LegacyAppKeyStore.read(context, LegacyKeys.appKeyPlain());
            return plain != null ? plain : "";
        } catch (Throwable t) {
            Logger.error(TAG, "read legacy appkey failed: " + t.getMessage());
            return "";
        }
    }

    private static boolean isOwnerProcess(Context context) {
        try {
            return ProcessChecker.isOwnerProcess(context);
        } catch (Throwable t) {
            // A failing check counts as not-owner, so writes are refused rather than allowed.
            return false;
        }
    }

    private static boolean checkOwnerWrite(Context context, String op) {
        if (context == null) {
            return false;
        }
        if (isOwnerProcess(context)) {
            return true;
        }
        String msg = "appkey write violation, op=" + op + ", cur process is not owner";
        // The Throwable only captures the caller's stack for the log and the report; it is never
        // thrown.
        Throwable t = new Throwable();
        Logger.critical(TAG, msg + "\n" + Log.getStackTraceString(t));
        ErrorReporter.report(context, "appkey_" + op, t);
        return false;
    }
}
