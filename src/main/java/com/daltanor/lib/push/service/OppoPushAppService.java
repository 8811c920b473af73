/*
 * Receives heytap push data messages. After the superclass processes one, it is logged at debug
 * level with its context, but only once RetryingPushManager reports it is initialized.
 */
package com.daltanor.lib.push.service;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

import unnamed.Logger;
import unnamed.RetryingPushManager;

public final class OppoPushAppService extends DataMessageCallbackService {
    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        if (RetryingPushManager.getInstance().isInitialized()) {
            Logger.debug("context:{} dataMessage:{}", context, dataMessage);
        }
    }
}
