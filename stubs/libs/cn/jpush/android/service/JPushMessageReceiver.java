// Stand-in for JPush: a broadcast receiver that turns the JPushInterface intents (registration,
// custom message, notification received/opened, connection) into the callbacks the app overrides.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Only five intent actions reach the callbacks here; onCommandResult, onNotifyMessageDismiss,
 * onMultiActionClicked, onNotificationSettingsCheck and the alias, tag, tag-check and
 * mobile-number result callbacks are never called by this stub, whereas JPush reports through
 * them, for example with the outcome of an alias or tag request.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            onRegister(context, intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            CustomMessage m = new CustomMessage();
            m.messageId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
            m.title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
            m.message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            m.extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            onMessage(context, m);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            onNotifyMessageArrived(context, notification(intent));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            onNotifyMessageOpened(context, notification(intent));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
            onConnected(context, intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false));
        }
    }

    private static NotificationMessage notification(Intent intent) {
        NotificationMessage m = new NotificationMessage();
        m.msgId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
        m.notificationTitle = intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        m.notificationContent = intent.getStringExtra(JPushInterface.EXTRA_ALERT);
        m.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        return m;
    }

    public void onRegister(Context context, String registrationId) { }

    public void onConnected(Context context, boolean isConnected) { }

    public void onMessage(Context context, CustomMessage customMessage) { }

    public void onCommandResult(Context context, CmdMessage cmdMessage) { }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) { }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) { }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) { }

    public void onMultiActionClicked(Context context, Intent intent) { }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) { }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) { }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) { }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) { }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) { }
}
