/*
 * Receiver contract for the home page being shown, with a separate callback for its first showing.
 */
package com.daltanor.common.event;

import android.app.Activity;

import unnamed.BaseEvent;

public interface HomePageShowEvent extends BaseEvent {
    /**
     * 主页首次显示
     */
    void onHomePageFirstShow(Activity activity);

    /**
     * 主页显示
     */
    void onHomePageShow(Activity activity);
}
