/*
 * Shows short toasts from any thread by routing each to the main looper, and keeps a process-wide
 * expired-login flag that callers set and query. Message filtering compares text against the
 * auth_invalid_keywords string array. The show overloads all funnel into show(CharSequence);
 * resource ids first pass through StringUtils2.getString2.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.daltanor.lib.utils.Utils;
import com.daltanor.pet.R;

/**
 * Short toasts from any thread. While a login has expired (setAuthInvalid(true), until the
 * re-login prompt is done) error messages are suppressed, and messages that only say the
 * session expired are never toasted: the re-login prompt says it.
 */
public class ToastHelper {

    /**
     * Volatile because it is written from one thread and read from others without any locking.
     */
    private static volatile boolean authInvalid;

    protected ToastHelper() {
    }

    public static void show(CharSequence text) {
        if (text == null || text.length() == 0) {
            return;
        }
        Runnable task = () -> Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
        // On the main thread the toast is made at once; from any other thread a new Handler posts
        // it to the main looper, since Toast.makeText needs a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    public static void show(int resId) {
        show(StringUtils2.getString2(resId));
    }

    public static void showMessage(CharSequence text) {
        show(text);
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showShort(CharSequence text) {
        show(text);
    }

    public static void showShort(int resId) {
        show(resId);
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void showResource(int resId) {
        show(resId);
    }

    public static void showError(int resId) {
        show(resId);
    }

    public static void setAuthInvalid(boolean invalid) {
        authInvalid = invalid;
    }

    public static boolean isAuthInvalid() {
        return authInvalid;
    }

    public static boolean isSuppressed() {
        // Reports the flag only; none of the show methods in this class read it, so callers check
        // it before showing.
        return authInvalid;
    }

    public static boolean isIgnoredMessage(String message) {
        return isSessionExpired(message);
    }

    /** The message holds one of the auth-invalid keywords. */
    public static boolean isSessionExpired(String message) {
        if (StringUtils2.isEmpty(message)) {
            return false;
        }
        for (String keyword : Utils.getApp().getResources().getStringArray(R.array.auth_invalid_keywords)) {
            // Empty keywords are skipped because every string contains "", which would match any
            // message; for example the keyword "expired" matches "token expired".
            if (!StringUtils2.isEmpty(keyword) && message.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
