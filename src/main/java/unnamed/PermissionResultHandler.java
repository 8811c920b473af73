/*
 * Handles permission-request outcomes. Grants and ordinary denials are only logged. A permanent
 * denial of notification or calendar permission raises a dialog only when the activity is the home
 * or trade activity, and that dialog's positive button opens the app settings. The activities are
 * matched by fully qualified class-name strings, so renaming or moving either activity class turns
 * the dialogs off without any compile error.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.daltanor.common.event.PermissionsEvent;
import com.daltanor.lib.utils.ActivityStack;
import com.daltanor.pet.R;

public final class PermissionResultHandler implements PermissionsEvent {

    /**
     * Compares each entry with equals and returns false for an empty array. A null array, or a
     * null entry reached before a match, throws NullPointerException.
     */
    public final boolean containsPermission(String[] permissions, String permission) {
        for (String p: permissions) {
            if (p.equals(permission)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPermissionAllow(Activity activity, String[] permissions) {
        Logger.info("onPermissionAllow activity:{} permissions:{}",activity,permissions);
    }

    @Override
    public void onPermissionDenied(Activity activity, String[] permissions) {
        Logger.info("onPermissionDenied activity:{} permissions:{}",activity,permissions);
    }

    @Override
    public void onPermissionDeniedAndNeverAsk(Activity activity, String[] permissions) {
        Logger.info("onPermissionDeniedAndNeverAsk activity:{} permissions:{}",activity,permissions);
        // Notification permission is checked first. When the denied set holds both
        // POST_NOTIFICATIONS and READ_CALENDAR, only the notification dialog is shown and the
        // calendar branch is skipped.
        if (containsPermission(permissions, Manifest.permission.POST_NOTIFICATIONS)) {
            // getClass().getName() matches the exact runtime class, so a subclass of either
            // activity gets no dialog.
            if ("com.daltanor.feature.home.view.activity.HomeActivity".equals(activity.getClass().getName()) || "com.daltanor.feature.trade.view.activity.TradeActivity".equals(activity.getClass().getName())) {
                // setCancelable(false) stops the back key from closing the dialog, so only its two
                // buttons dismiss it.
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.i)
                        .setCancelable(false)
                        .setPositiveButton(R.string.j, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is dismissed before the settings screen opens, so it
                                // is already gone when the user comes back.
                                dialog.dismiss();
                                ActivityStack.openAppSettings();
                            }
                        })
                        .setNegativeButton(R.string.g, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining only closes the dialog; the permission stays denied
                                // and nothing else is recorded.
                                dialog.dismiss();
                            }
                        })
                        .show();
            } else {
                //注意:目前 其他页面触发无权限弹窗不处理
            }
        } else if (containsPermission(permissions, Manifest.permission.READ_CALENDAR)) {
            // Uses the same activity check and button setup as the notification branch; only the
            // message resource differs, R.string.h instead of R.string.i.
            if ("com.daltanor.feature.home.view.activity.HomeActivity".equals(activity.getClass().getName()) || "com.daltanor.feature.trade.view.activity.TradeActivity".equals(activity.getClass().getName())) {
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.h)
                        .setCancelable(false)
                        .setPositiveButton(R.string.j, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ActivityStack.openAppSettings();
                            }
                        })
                        .setNegativeButton(R.string.g, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

            } else {
                //注意:目前 其他页面触发无权限弹窗不处理
            }
        }
    }
}
