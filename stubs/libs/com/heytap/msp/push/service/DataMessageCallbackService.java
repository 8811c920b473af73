// Stand-in for OPPO (Heytap) push: a service handed data messages; started with EXTRA_TITLE /
// EXTRA_CONTENT it delivers one to processMessage.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.mode.DataMessage;

public class DataMessageCallbackService extends Service {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Messages arrive here only through start intents carrying the content extra, not from the
        // push SDK.
        if (intent != null && intent.hasExtra(EXTRA_CONTENT)) {
            DataMessage message = new DataMessage();
            message.setTitle(intent.getStringExtra(EXTRA_TITLE));
            message.setContent(intent.getStringExtra(EXTRA_CONTENT));
            processMessage(this, message);
        }
        return START_NOT_STICKY;
    }

    public void processMessage(Context context, DataMessage message) { }

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
