/*
 * Receives data messages through the heytap compatible callback service. After the superclass
 * processes each one, it is logged at verbose level only if RetryingPushManager reports it is
 * initialized.
 */
package com.daltanor.lib.push.service;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

import unnamed.Logger;
import unnamed.RetryingPushManager;

public final class OppoPushMessageService extends CompatibleDataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage message) {
        super.processMessage(context, message);
        if (RetryingPushManager.getInstance().isInitialized()) {
            Logger.verbose("process command message = {}", message);
        }
    }
}
