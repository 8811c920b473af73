/*
 * Receiver contract for the launcher screen and the launcher ad being shown, each given an
 * Activity.
 */
package com.daltanor.common.event;

import android.app.Activity;

import unnamed.BaseEvent;

public interface LauncherShowEvent extends BaseEvent {
    /**
     * 开屏页
     */
    void onLauncherShow(Activity activity);

    /**
     * 开屏页ad
     */
    void onLauncherAdShow(Activity activity);
}
