// Stand-in for Xiaomi push: a broadcast receiver that hands the message (EXTRA_MESSAGE, a
// MiPushMessage) or command result (EXTRA_COMMAND, a MiPushCommandMessage) in its intent to the
// callback named by the action.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_PASS_THROUGH = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_CLICKED = "com.xiaomi.mipush.MESSAGE_CLICKED";
    public static final String ACTION_COMMAND = "com.xiaomi.mipush.COMMAND_RESULT";
    public static final String ACTION_REGISTER = "com.xiaomi.mipush.REGISTER_RESULT";
    public static final String EXTRA_MESSAGE = "key_message";
    public static final String EXTRA_COMMAND = "key_command";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
        MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_COMMAND);
        if (ACTION_PASS_THROUGH.equals(action)) {
            onReceivePassThroughMessage(context, message);
        } else if (ACTION_ARRIVED.equals(action)) {
            onNotificationMessageArrived(context, message);
        } else if (ACTION_CLICKED.equals(action)) {
            onNotificationMessageClicked(context, message);
        } else if (ACTION_COMMAND.equals(action) && command != null) {
            onCommandResult(context, command);
        } else if (ACTION_REGISTER.equals(action) && command != null) {
            onReceiveRegisterResult(context, command);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) { }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) { }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) { }

    public void onCommandResult(Context context, MiPushCommandMessage message) { }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) { }
}
