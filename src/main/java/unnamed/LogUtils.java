/*
 * Thin wrappers over android.util.Log. debug, info and verbose write only when isLoggable allows
 * the level for the tag, while warn and error always write.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

public class LogUtils {

    private LogUtils() {

    }

    public static void debug(String tag, String msg) {
        if (isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (LogUtils.isLoggable(tag, Log.INFO)) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warnWithThrowable(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static boolean isLoggable(String tag, int level) {
        // On API 25 and below, tags longer than 23 characters are truncated before the check
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1
                && tag.length() > 23) {
            // On those versions Log.isLoggable throws IllegalArgumentException for longer tags.
            // The message itself is still logged under the full tag.
            return Log.isLoggable(tag.substring(0, 23), level);
        } else {
            return Log.isLoggable(tag, level);
        }
    }

    public static void verbose(String tag, String msg) {
        if (LogUtils.isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, msg);
        }
    }
}
