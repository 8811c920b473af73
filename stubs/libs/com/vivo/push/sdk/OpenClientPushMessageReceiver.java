// Stand-in for vivo push: a broadcast receiver that turns the stand-in's intents into the callbacks
// the app overrides (ACTION_REG_ID with EXTRA_REG_ID, ACTION_CLICK with EXTRA_MSG_ID / EXTRA_SKIP_CONTENT).
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_REG_ID = "com.vivo.pushclient.action.REG_ID";
    public static final String ACTION_CLICK = "com.vivo.pushclient.action.NOTIFICATION_CLICKED";
    public static final String EXTRA_REG_ID = "regId";
    public static final String EXTRA_MSG_ID = "msgId";
    public static final String EXTRA_SKIP_CONTENT = "skipContent";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_REG_ID.equals(intent.getAction())) {
            onReceiveRegId(context, intent.getStringExtra(EXTRA_REG_ID));
        } else if (ACTION_CLICK.equals(intent.getAction())) {
            UPSNotificationMessage msg = new UPSNotificationMessage();
            msg.setMsgId(intent.getLongExtra(EXTRA_MSG_ID, 0L));
            msg.setSkipContent(intent.getStringExtra(EXTRA_SKIP_CONTENT));
            onNotificationMessageClicked(context, msg);
        }
    }

    public void onReceiveRegId(Context context, String regId) { }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) { }
}
