package com.daltanor.common.event;

import android.app.Activity;

import unnamed.Event;

/**
 * Description: Activity 销毁时 事件
 *
 */
public interface ActivityDestroyEvent extends Event {
    /**
     * activity destroy
     *
     * @param activity
     */
    void onActivityDestroy(Activity activity);
}
