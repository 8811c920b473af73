/*
 * Reacts to HTTP and MQTT errors reported through ExceptionEvent and only logs BLE errors. A
 * BizException whose code or message marks an authorization failure sets the ToastHelper
 * auth-invalid flag, resets the network client and shows a non-cancelable confirm dialog;
 * confirming it logs out and restarts at the launcher. Any other error may show a short
 * auto-dismissing message instead. If no usable activity exists or showing fails, the auth dialog
 * is retried on the main handler every 300 ms, with at most 8 retries. The four public fields
 * carry this state from one call to the next.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.app.BaseCompatActivity;
import com.daltanor.common.dialog.CommonMessageDialog;
import com.daltanor.common.event.ExceptionEvent;
import com.daltanor.common.event.account.AccountAuthFailedEvent;
import com.daltanor.common.router.Router;
import com.daltanor.common.tools.AppTools;
import com.daltanor.lib.http.BizException;
import com.daltanor.lib.utils.ActivityStack;
import com.daltanor.lib.utils.Utils;
import com.daltanor.pet.R;
import com.daltanor.feature.account.view.activity.LoginActivity;

import java.util.List;

public class AuthFailureHandler implements ExceptionEvent {
    /**
     * True while an auth dialog is up; cleared on confirm, on dismiss, or when showing fails.
     */
    public boolean handlingAuthFailure = false;
    /**
     * Message for the next retry; null means nothing is pending.
     */
    public String pendingMessage;
    /**
     * True while a retry is posted, so at most one retry is queued at a time.
     */
    public boolean scheduled;
    /**
     * Counts retries; reset to 0 once a dialog is shown, and no retry is scheduled after it
     * reaches 8.
     */
    public int retryCount;

    @Override
    public void onHttpException(String path, boolean showToast, Throwable error) {
        Activity activity = ActivityStack.getTopActivity();
        Logger.info("activity:{} url:{} show:{} error:{}", activity, path, showToast, error);
        // The error dialog appears only when the error was not an auth failure, the caller asked
        // for it, and the top activity exists and is not finishing.
        if (!handleAuthFailure(activity, error) && showToast && activity != null && !activity.isFinishing()) {
            showErrorDialog(activity, path, showToast, error);
        }
    }

    @Override
    public void onBleException(String cmd, boolean showToast, Throwable error) {
        Logger.info("onBleException uri:{} show:{} throwable:{}", cmd, showToast, error);
    }

    @Override
    public void onMqttException(String topic, boolean showToast, Throwable error) {
        Activity activity = ActivityStack.getTopActivity();
        Logger.info("activity:{} uri:{} show:{} error:{}", activity, topic, showToast, error);
        if (!handleAuthFailure(activity, error) && showToast && activity != null && !activity.isFinishing()) {
            showErrorDialog(activity, topic, showToast, error);
        }
    }

    public final void showErrorDialog(Activity activity, String path, boolean showToast, Throwable error) {
        CommonMessageDialog dialog;
        // While an auth failure is being handled, generic error messages are suppressed.
        if (!ToastHelper.isAuthInvalid()) {
            Logger.debug("activity:{} url:{} show:{} error:{}", activity, path, showToast, error, activity);
            String msg = "";
            if (error instanceof BizException && ((BizException) error).getError() != null) {
                msg = ((BizException) error).getError().getMessage();
            }
            if (!ToastHelper.isIgnoredMessage(msg)) {
                dialog = new CommonMessageDialog(activity);
                // An empty or missing server message falls back to the request_failed string.
                dialog.setMessage(StringUtils2.isEmpty(msg) ? StringUtils2.getString2(R.string.request_failed) : msg);
                dialog.setOwnerActivity(activity);
                if (dialog.getWindow() != null) {
                    // 131072 is the Android window flag FLAG_ALT_FOCUSABLE_IM.
                    dialog.getWindow().setFlags(131072, 131072);
                }
                dialog.showAutoDismiss(1500L);
            }
        }
    }

    public final boolean handleAuthFailure(Activity activity, Throwable error) {
        boolean handled = false;
        if ((error instanceof BizException) && ((BizException) error).getError() != null) {
            // The flag is set and the client reset before the dialog is attempted, so both happen
            // even if the dialog ends up scheduled or skipped.
            if (isAuthErrorMessage(((BizException) error).getError().getCode(), ((BizException) error).getError().getMessage())) {
                ToastHelper.setAuthInvalid(true);
                AppTools.getNetworkHolder().getClient().reset();
                showAuthDialog(activity, ((BizException) error).getError().getMessage());
                handled = true;
            }
        }
        Logger.info("isAuthInvalid activity:{} throwable:{} result:{}", activity, error, handled);
        return handled;
    }

    public final boolean isAuthErrorMessage(int code, String message) {
        // Codes 1001 and 401 always count as auth failures. For example, code 500 with a message
        // containing any non-empty entry of auth_invalid_keywords returns true, while code 500
        // with an empty message returns false.
        if (code != 1001 && code != 401) {
            if (StringUtils2.isEmpty(message)) {
                return false;
            }
            for (String item : Utils.getApp().getResources().getStringArray(R.array.auth_invalid_keywords)) {
                if (!StringUtils2.isEmpty(item) && message.contains(item)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final void showAuthDialog(Activity activity, String message) {
        Activity current = ActivityStack.getTopActivity();
        Logger.debug("showAuthDialog activity:{} current:{} isLogin:{} finishing:{} focus:{} handling:{}", activity, current, AccountManager.isLogin(), activity != null && activity.isFinishing(), activity != null && activity.hasWindowFocus(), handlingAuthFailure);
        // With a login screen already on top, no dialog is shown: pending state and the flag are
        // cleared and the account is logged out.
        if (isLoginActivity(current)) {
            pendingMessage = null;
            ToastHelper.setAuthInvalid(false);
            logoutAccount();
            return;
        }
        // When nobody is logged in there is nothing to invalidate, so the attempt is dropped.
        if (!AccountManager.isLogin()) {
            pendingMessage = null;
            ToastHelper.setAuthInvalid(false);
            return;
        }
        // The current top activity is preferred over the caller's activity, then any usable
        // activity in the stack.
        Activity showActivity = findUsableActivity(current != null ? current : activity);
        if (showActivity == null) {
            scheduleAuthDialog(message);
            return;
        }
        if (showActivity instanceof BaseCompatActivity) {
            Dialog currentDialog = ((BaseCompatActivity) showActivity).getConfirmDialog();
            // An auth dialog that is already showing is not duplicated; any other showing confirm
            // dialog is dismissed first.
            if (currentDialog instanceof ConfirmDialog4 && currentDialog.isShowing()) {
                Logger.debug("showAuthDialog already showing");
                pendingMessage = null;
                return;
            } else if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
        }
        handlingAuthFailure = true;
        ConfirmDialog4 dialog = new ConfirmDialog4(showActivity);
        setupAuthDialog(showActivity, dialog, message);
        dialog.setOnDismissListener(this::onAuthDialogDismissed);
        try {
            dialog.show();
        } catch (RuntimeException e) {
            handlingAuthFailure = false;
            Logger.info("showAuthDialog failed activity:{} error:{}", showActivity, e);
            scheduleAuthDialog(message);
            return;
        }
        if (!dialog.isShowing()) {
            handlingAuthFailure = false;
            Logger.info("showAuthDialog not visible activity:{} finishing:{}", showActivity, showActivity.isFinishing());
            scheduleAuthDialog(message);
            return;
        }
        // Success clears the pending message and the retry budget.
        pendingMessage = null;
        retryCount = 0;
        Logger.debug("showAuthDialog shown activity:{}", showActivity);
    }

    public final Activity findUsableActivity(Activity preferred) {
        Activity activity;
        if (isActivityUsable(preferred)) {
            return preferred;
        }
        List<Activity> list = ActivityStack.getActivityList();
        // Scans the activity list from last to first and returns the first usable one, or null if
        // none qualifies.
        for (int i = list.size() - 1; i >= 0; i--) {
            activity = list.get(i);
            if (isActivityUsable(activity)) {
                return activity;
            }
        }
        return null;
    }

    public final boolean isActivityUsable(Activity activity) {
        // Usable means not null, not destroyed, not a login screen, and with its decor view
        // attached to a window.
        return activity != null && !activity.isDestroyed() && !isLoginActivity(activity) && activity.getWindow() != null && activity.getWindow().getDecorView().isAttachedToWindow();
    }

    public final boolean isLoginActivity(Activity activity) {
        // A destroyed activity never counts as a login screen.
        if (activity == null || activity.isDestroyed()) {
            return false;
        }
        String className = activity.getClass().getName();
        return "com.daltanor.pet.modules.user.LoginByCodeActivity".equals(className) || className.endsWith("LoginActivity") || className.endsWith("LoginByCodeActivity");
    }

    public final void scheduleAuthDialog(String msg) {
        // The message is stored even when a retry is already queued, so that retry shows the
        // latest one.
        pendingMessage = msg;
        if (scheduled) {
            return;
        }
        // After 8 retries (about 2.4 s of 300 ms steps) it gives up and clears the auth-invalid
        // flag.
        if (retryCount >= 8) {
            ToastHelper.setAuthInvalid(false);
            Logger.info("showAuthDialog give up message:{}", msg);
            return;
        }
        scheduled = true;
        AppTools.getMainHandler().postDelayed(() -> retryShowAuthDialog(), 300L);
    }

    public final void retryShowAuthDialog() {
        // Cleared first so showAuthDialog can post another retry if this attempt also fails.
        scheduled = false;
        // Retries only while a message is pending, the user is still logged in and no login screen
        // is on top.
        if (pendingMessage != null && AccountManager.isLogin() && !isLoginActivity(ActivityStack.getTopActivity())) {
            retryCount++;
            showAuthDialog(ActivityStack.getTopActivity(), pendingMessage);
        }
    }

    public final void setupAuthDialog(final Activity activity, ConfirmDialog4 dialog, String message) {
        Logger.debug("initAuthDialog activity:{} message:{}", activity, message);
        dialog.setCancelable(false);
        dialog.setButtonText(StringUtils2.getString2(R.string.confirm));
        dialog.setTitle(R.string.auth_invalid_title);
        if (StringUtils2.isEmpty(message)) {
            dialog.setMessage(R.string.auth_invalid_message);
        } else {
            dialog.setMessage(message);
        }
        dialog.setListener(new OnConfirmDismissListener() {
            @Override
            public void onConfirmDismiss(Dialog dialog) {
                Logger.debug("onConfirmDismiss");
                handlingAuthFailure = false;
                ToastHelper.setAuthInvalid(false);
                logoutAccount();
                if (!isLoginScreenVisible()) {
                    // Restarts at the launcher with a cleared task, then finishes every tracked
                    // activity, but only when no login screen is already present.
                    Router.Common.createLauncherStation().setFrom("com.daltanor.feature.launcher.view.activity.SplashActivity").clearActivities().start(activity);
                    ActivityStack.finishAllActivities();
                }
            }
        });
    }

    public final void onAuthDialogDismissed(DialogInterface dialog) {
        // Any dismissal clears both flags, even one not made through the confirm button.
        this.handlingAuthFailure = false;
        ToastHelper.setAuthInvalid(false);
    }

    public final boolean isLoginScreenVisible() {
        Activity activity = ActivityStack.getTopActivity();
        if (isLoginActivity(activity)) {
            return true;
        }
        return ActivityStack.isActivityExists("com.daltanor.pet.modules.user.LoginByCodeActivity") || ActivityStack.isActivityExists(LoginActivity.class.getName());
    }

    public final void logoutAccount() {
        // Logs out and fires AccountAuthFailedEvent only when someone is logged in, so repeated
        // calls notify only once.
        if (!AccountManager.isLogin()) {
            return;
        }
        AccountManager.logout();
        ((AccountAuthFailedEvent) ServiceLocator.get(AccountAuthFailedEvent.class)).onAccountAuthFailed();
    }
}
