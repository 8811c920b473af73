/*
 * Posts notifications from the application context on one channel. manager() creates that channel,
 * named after the package and at low importance, on API level O and later whenever it is missing.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.daltanor.lib.utils.Utils;

/**
 * Posts the app's own notifications on one default channel.
 */
public final class NotificationUtils {
    private static final String CHANNEL_ID = "default";

    private NotificationUtils() {
    }

    private static NotificationManager manager() {
        NotificationManager manager = (NotificationManager) Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        // Checked on every call, so the channel is created again if it has been deleted; below API
        // level O channels do not exist and the step is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, Utils.getApp().getPackageName(),
                    NotificationManager.IMPORTANCE_LOW));
        }
        return manager;
    }

    /**
     * A builder on the default channel; the id is the notification's, given for the caller's use.
     */
    public static NotificationCompat.Builder createBuilder(int id) {
        manager();
        // Alert-once makes a repost under the same id update the notification without sounding or
        // vibrating again.
        return new NotificationCompat.Builder(Utils.getApp(), CHANNEL_ID).setOnlyAlertOnce(true);
    }

    public static void notify(int id, Notification notification) {
        manager().notify(id, notification);
    }

    public static void showNotification(int id, NotificationCompat.Builder builder) {
        notify(id, builder.build());
    }
}
