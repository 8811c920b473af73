/*
 * Handles vivo push events. A clicked notification's skip content goes to the RetryingPushManager
 * resolver with the current room name. Registration ids are reported to the manager's internal
 * listener, and a null or empty id goes to onError with a fixed message instead of onSuccess.
 */
package com.daltanor.lib.push.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import unnamed.AppEnvironment;
import unnamed.Logger;
import unnamed.RetryingPushManager;

public final class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {

  @Override
  public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    Logger.info("通知点击 msgId:{} customContent:{}", msg.getMsgId(), msg.getSkipContent());

    // The skip content is passed on exactly as received, with no fallback to an empty string.
    RetryingPushManager.getInstance().getResolver()
        .resolve(context, msg.getSkipContent(), RetryingPushManager.getInstance().getRoomName());
  }

  @Override
  public void onReceiveRegId(Context context, String regid) {
    Logger.info("onReceiveRegId regId = {}", regid);

    // An empty id counts as a failure, just like null.
    if (!TextUtils.isEmpty(regid)) {
      RetryingPushManager.getInstance().getInternalListener()
          .onSuccess(regid, RetryingPushManager.getInstance().getRoomName());
    } else {
      RetryingPushManager.getInstance().getInternalListener()
          .onError(RetryingPushManager.getInstance().getRoomName(), new Exception("regId = null"));
    }
  }
}
