/*
 * Handles Xiaomi push events: it logs incoming messages and command results and ties registration
 * to the shared RetryingPushManager singleton. A clicked notification's content string goes to the
 * manager's resolver together with the room name. Arrived and pass-through messages are only
 * logged. A successful registration sets the alias and user account from the manager and reports
 * the registration id to the internal listener. A failed registration reports an error carrying
 * the result code.
 */
package com.daltanor.lib.push.receiver;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import unnamed.Logger;
import unnamed.RetryingPushManager;

public class MiPushMessageReceiver extends PushMessageReceiver {
  /**
   * Null messages are skipped; item prefixes every log line, so each line shows which callback
   * produced it.
   */
  public final void logMessage(String item, MiPushMessage message) {
    if (message != null) {
      Logger.debug("{} Title = {}", item, message.getTitle());
      Logger.debug("{} content = {}", item, message.getContent());
      Logger.debug("{} Description = {}", item, message.getDescription());
      Logger.debug("{} topic = {}", item, message.getTopic());
      Logger.debug("{} alias = {}", item, message.getAlias());
      Logger.debug("{} UserAccount = {}", item, message.getUserAccount());
      Logger.debug("{} Category = {}", item, message.getCategory());
      Logger.debug("{} MessageId = {}", item, message.getMessageId());
      Logger.debug("{} MessageType = {}", item, message.getMessageType());
      Logger.debug("{} NotifyId = {}", item, message.getNotifyId());
      Logger.debug("{} NotifyType = {}", item, message.getNotifyType());
      Logger.debug("{} Extra = {}", item, message.getExtra());
    }
  }

  @Override
  public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    super.onReceivePassThroughMessage(context, message);
    logMessage("onReceivePassThroughMessage", message);
  }

  @Override
  public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    super.onNotificationMessageClicked(context, message);
    logMessage("onNotificationMessageClicked", message);

    String payLoad;

    // A null message still triggers resolve, with an empty payload.
    if (message != null) {
      payLoad = message.getContent();
    } else {
      payLoad = "";
    }
    RetryingPushManager.getInstance()
            .getResolver().resolve(context, payLoad, RetryingPushManager.getInstance().getRoomName());
  }

  @Override
  public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    super.onNotificationMessageArrived(context, message);
    logMessage("onNotificationMessageArrived", message);
  }

  @Override
  public void onCommandResult(Context context, MiPushCommandMessage message) {
    super.onCommandResult(context, message);
    String command = message.getCommand();
    List<String> arguments = message.getCommandArguments();
    // These are the first and second command arguments, or null when the list is missing or too
    // short. Their meaning depends on the command, such as the registration id for register or the
    // start and end times for accept-time.
    String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
    String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
    Logger.debug("onCommandResult command = {} resultcode {}", command, message.getResultCode());
    Logger.debug("onCommandResult cmdArg1 = {} cmdArg2 {}", cmdArg1, cmdArg2);

    // This chain only logs; no command result changes any state or calls any listener.
    if ("register".equals(command)) {
      // A result code of 0 is treated as success; nonzero codes appear only in the log lines
      // above.
      if (message.getResultCode() == 0L) {
        Logger.debug("RegId = {}", cmdArg1);
      }
    } else if ("set-alias".equals(command)) {
      if (message.getResultCode() == 0L) {
        Logger.debug("Alias = {}", cmdArg1);
      }
    } else if ("unset-alias".equals(command)) {
      if (message.getResultCode() == 0L) {
        // 取消set-alias命令成功
        Logger.debug("Alias = {}", cmdArg1);
      }
    } else if ("subscribe-topic".equals(command)) {
      if (message.getResultCode() == 0L) {
        Logger.debug("Topic = {}", cmdArg1);
      }
    } else if ("unsubscibe-topic".equals(command)) {
      if (message.getResultCode() == 0L) {
        Logger.debug("Topic = {}", cmdArg1);
      }
    } else if ("accept-time".equals(command)) {
      if (message.getResultCode() == 0L) {
        Logger.debug("StartTime = {} EndTime = {}", cmdArg1, cmdArg2);
      }
    }
  }

  @Override
  public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    super.onReceiveRegisterResult(context, message);
    String command = message.getCommand();
    List<String> arguments = message.getCommandArguments();
    String cmdArg1 = (arguments != null && arguments.size() > 0) ? arguments.get(0) : null;
    String cmdArg2 = (arguments != null && arguments.size() > 1) ? arguments.get(1) : null;

    Logger.debug("onReceiveRegisterResult command = {} resultcode {}", command, message.getResultCode());
    Logger.debug("onReceiveRegisterResult cmdArg1 = {} cmdArg2 {}", cmdArg1, cmdArg2);

    // Only the register command is acted on; any other command reaching this callback is only
    // logged.
    if ("register".equals(command)) {
      if (message.getResultCode() == 0L) {
        Logger.debug("RegId = {}", cmdArg1);
        Logger.debug("Alias = {}", RetryingPushManager.getInstance().getAlias());
        Logger.debug("UserAccount Tag = {}", RetryingPushManager.getInstance().getUserId());

        // Alias and user account are set only after a successful registration, and both calls pass
        // null for the category.
        MiPushClient.setAlias(context, RetryingPushManager.getInstance().getAlias(), null);
        MiPushClient.setUserAccount(context, RetryingPushManager.getInstance().getUserId(), null);

        // The listener may be absent, in which case success and failure are only logged.
        if (null != RetryingPushManager.getInstance().getInternalListener()) {
          RetryingPushManager.getInstance()
                  .getInternalListener()
                  .onSuccess(cmdArg1, RetryingPushManager.getInstance().getRoomName());
        }
      } else {
        if (null != RetryingPushManager.getInstance().getInternalListener()) {
          RetryingPushManager.getInstance()
                  .getInternalListener()
                  .onError(RetryingPushManager.getInstance().getRoomName(), new Exception("code:" + message.getResultCode()));
        }
      }
    }
  }
}
