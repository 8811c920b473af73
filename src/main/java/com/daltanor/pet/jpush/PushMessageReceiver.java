/*
 * Receives push callbacks from the JPush SDK and reacts to them. Alias, tag, tag-check and
 * mobile-number operation results go to the shared PushCallbackDispatcher singleton before the
 * base class handles them. Connection, command, custom-message, arrival and dismissal events are
 * only logged. Opening a notification clears the badge, then routes to the launcher station or to
 * SplashActivity depending on whether AccountManager holds a token. A registration result is
 * rebroadcast as an intent.
 */
package com.daltanor.pet.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.router.Router;
import com.daltanor.feature.launcher.view.activity.SplashActivity;

import unnamed.Logger;
import unnamed.PushCallbackDispatcher;
import unnamed.StringUtils2;

public class PushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // Each operation-result callback forwards to the dispatcher first and calls the base
        // implementation second, so dispatcher handlers run before any default SDK handling.
        PushCallbackDispatcher.getInstance().handleAliasResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        PushCallbackDispatcher.getInstance().handleCheckTagResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Logger.info("[onCommandResult] {}", cmdMessage);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Logger.info("[onConnected] {}", isConnected);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Logger.debug("[onMessage] {}", customMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        PushCallbackDispatcher.getInstance().handleMobileNumberResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Logger.debug("[onMultiActionClicked] 用户点击了通知栏按钮");
        // Only the missing-extra case is acted on, and only by logging; a present action extra is
        // read but not used further.
        Bundle bundle = intent.getExtras();
        final String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        if (nActionExtra == null) {
            Logger.info("ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
        }
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        Logger.info("[onNotificationSettingsCheck] isOn: {} ,source: {}", isOn, source);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Logger.debug("[onNotifyMessageArrived] {}", notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Logger.debug("[onNotifyMessageDismiss] {}", notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Logger.debug("[onNotifyMessageOpened] {}", notificationMessage);
        // The badge reset has its own try block, so an exception from the SDK call is logged
        // without stopping the navigation below.
        try {
            JPushInterface.setBadgeNumber(context, 0);
        } catch (Exception e) {
            Logger.error(e);
        }
        // Without a stored token, restart through the launcher station
        if (!StringUtils2.isNotEmpty(AccountManager.getOldToken())) {
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity,
            // and Android requires that flag when starting an activity from such a context.
            Router.Common.createLauncherStation()
                    .setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .clearActivities().start(context);
            return;
        }
        try {
            // With a token present, the notification's title and content are copied into extras
            // under the cn.jpush.android keys, so SplashActivity can read them.
            Intent launcherIntent = new Intent(context, SplashActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", notificationMessage.notificationTitle);
            bundle.putString("cn.jpush.android.ALERT", notificationMessage.notificationContent);
            launcherIntent.putExtras(bundle);
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing SplashActivity in the task and finishes
            // the activities above it. Any failure while building or starting the intent is logged
            // and swallowed.
            launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(launcherIntent);
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Logger.info("[onRegister] {}", registrationId);
        // The registration ID is logged but not attached, so listeners only learn that
        // registration happened.
        Intent intent = new Intent("com.jiguang.demo.register");
        context.sendBroadcast(intent);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        PushCallbackDispatcher.getInstance().handleTagResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

}
