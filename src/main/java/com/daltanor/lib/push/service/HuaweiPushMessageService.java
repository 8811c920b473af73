/*
 * Receives HMS push callbacks for the app. Messages, send results and send errors are only logged,
 * after the superclass handler runs. Both onNewToken overloads pass a non-empty token, with the
 * room name held by RetryingPushManager, to that manager's internal listener as a success.
 * Otherwise they report an error with the same room name. The two bodies are identical, so a
 * change to one belongs in the other.
 */
package com.daltanor.lib.push.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import unnamed.Logger;
import unnamed.RetryingPushManager;

public class HuaweiPushMessageService extends HmsMessageService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Logger.info("receive message:{}", message);
    }

    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
        Logger.debug("sent:{}", msgId);
    }

    @Override
    public void onNewToken(String token, Bundle bundle) {
        super.onNewToken(token, bundle);
        Logger.info("receive token:{} bundle:{}", token, bundle);
        // TextUtils.isEmpty is true for both null and "", so an empty token also takes the error
        // path with the message "token = null".
        if (!TextUtils.isEmpty(token)) {
            RetryingPushManager.getInstance().getInternalListener().onSuccess(token,
                    RetryingPushManager.getInstance().getRoomName());
        } else {
            RetryingPushManager.getInstance().getInternalListener().onError(
                    RetryingPushManager.getInstance().getRoomName(), new Exception("token = null"));
        }
    }

    @Override
    public void onSendError(String msgId, Exception exception) {
        super.onSendError(msgId, exception);
        Logger.debug("sendError:{} error:{}", msgId, exception.getMessage());
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Logger.info("receive token:{}", token);
        if (!TextUtils.isEmpty(token)) {
            RetryingPushManager.getInstance().getInternalListener().onSuccess(token,
                    RetryingPushManager.getInstance().getRoomName());
        } else {
            RetryingPushManager.getInstance().getInternalListener().onError(
                    RetryingPushManager.getInstance().getRoomName(), new Exception("token = null"));
        }
    }
}
