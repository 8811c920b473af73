// Stand-in for Huawei HMS push: a service whose callbacks the app overrides; started with
// EXTRA_TOKEN it delivers a new token, with EXTRA_DATA a data message.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class HmsMessageService extends Service {
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_DATA = "data";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_TOKEN)) {
            onNewToken(intent.getStringExtra(EXTRA_TOKEN), new Bundle());
        } else if (intent != null && intent.hasExtra(EXTRA_DATA)) {
            onMessageReceived(new RemoteMessage(intent.getStringExtra(EXTRA_DATA)));
        }
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) { }

    public void onMessageSent(String msgId) { }

    public void onSendError(String msgId, Exception exception) { }

    public void onNewToken(String token) { }

    public void onNewToken(String token, Bundle bundle) { }

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
