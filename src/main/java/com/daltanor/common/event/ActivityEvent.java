package com.daltanor.common.event;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import unnamed.Event;

/**
 * Activity 事件
 *
 */
public interface ActivityEvent extends Event {

    /**
     * 当某个Activity加载完成其视图后触发
     *
     * @param context
     * @param decorView
     */
    public void onActivityViewCreated(Activity context, View decorView);

    /**
     * activity newIntent
     *
     * @param activity
     * @param intent
     */
    void onNewIntent(Activity activity,Intent intent);

    /**
     * activity onWindowFocusChanged
     *
     * @param activity
     * @param hasFocus
     */
    void onWindowFocusChanged(Activity activity,boolean hasFocus);
}
