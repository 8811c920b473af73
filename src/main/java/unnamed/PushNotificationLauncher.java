/*
 * Turns the outcome of opening an activity for a clicked push message into an SDK_START_ACTIVITY
 * event and hands it to PushMessageSender. Each static launch method passes a fixed result code,
 * from 0 to 7, to one lazily created instance. That instance filters out messages that are not
 * reported, then builds and sends the event.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class PushNotificationLauncher {

  /**
   * Volatile, so the double-checked locking in getInstance hands other threads a fully built
   * instance.
   */
  public static volatile PushNotificationLauncher instance;
  public final Context appContext;

  private PushNotificationLauncher(Context context) {
    // Only the application context is kept, and only from the first caller; contexts passed to
    // later getInstance calls are ignored.
    appContext = context.getApplicationContext();
  }

  public static PushNotificationLauncher getInstance(Context context) {
    if (instance == null) {
      synchronized (PushNotificationLauncher.class) {
        if (instance == null) {
          instance = new PushNotificationLauncher(context);
        }
      }
    }
    return instance;
  }

  public static void launchActivity(Context context, NotificationMessage2 message) {
    getInstance(context).startActivityWithResult(message, 0, true);
  }

  public static void launchActivityWithMode(Context context, NotificationMessage2 message, boolean isUpload) {
    getInstance(context).startActivityWithResult(message, 1, isUpload);
  }

  public static void launchActivityWithReceiver(Context context, NotificationMessage2 message, boolean isUpload) {
    getInstance(context).startActivityWithResult(message, 2, isUpload);
  }

  public static void launchActivityWithTarget(Context context, NotificationMessage2 message, boolean isUpload) {
    getInstance(context).startActivityWithResult(message, 3, isUpload);
  }

  public static void launchActivityWithAction(Context context, NotificationMessage2 message, boolean isUpload) {
    getInstance(context).startActivityWithResult(message, 4, isUpload);
  }

  public static void launchActivityByConfig(Context context, NotificationMessage2 message, boolean isUpload) {
    PushPreferences preferences = PushPreferences.getInstance(context);
    // A missing app id or token gives code 6; otherwise an enabled preference gives 7 and a
    // disabled one gives 5.
    if (TextUtils.isEmpty(preferences.getAppId()) || TextUtils.isEmpty(preferences.getAppToken())) {
      getInstance(context).startActivityWithResult(message, 6, isUpload);
    } else {
      if (preferences.isEnabled()) {
        getInstance(context).startActivityWithResult(message, 7, isUpload);
      } else {
        getInstance(context).startActivityWithResult(message, 5, isUpload);
      }
    }
  }

  /** Reports the result of starting an activity for a clicked message. */
  public final void startActivityWithResult(NotificationMessage2 message, int result, boolean isUpload) {
    // Nothing is sent for a restricted or unsupported device, a null message, a message of any
    // type other than SendMessage, or a message without meta info.
    if (DeviceUtils.isRestricted(appContext) || !DeviceUtils.isSupported()
        || message == null || message.type != MessageType.SendMessage
        || message.getMetaInfo() == null) {
      return;
    }

    // The upload flag is checked after the message filters; launchActivity always passes true.
    if (!isUpload) {
      return;
    }

    Log2.info("click to start activity result:" + result);

    ActivityEvent2 event = new ActivityEvent2(message.getMetaInfo().getId(), false);
    event.setType(EventType.SDK_START_ACTIVITY.value);
    event.setAppId(message.getAppId());
    event.setPackageName(message.packageName);
    (event.extras = new HashMap<>()).put("result", String.valueOf(result));
    PushMessageSender ps = PushMessageSender.getInstance(appContext);
    ps.send(event, MessageType.Notification,
        false, false, null, true, message.packageName, message.appId, true, false);

  }

}
