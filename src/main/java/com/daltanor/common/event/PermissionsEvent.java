/*
 * Receiver contract for permission outcomes: denied, denied with never-ask, or allowed, each
 * reporting the Activity and the affected permission names.
 */
package com.daltanor.common.event;

import android.app.Activity;

import unnamed.BaseEvent;

public interface PermissionsEvent extends BaseEvent {
    /**
     * 权限被拒绝
     */
    void onPermissionDenied(Activity activity, String[] permissions);

    /**
     * 永久拒绝权限
     */
    void onPermissionDeniedAndNeverAsk(Activity activity, String[] permissions);

    /**
     * 允许权限
     */
    void onPermissionAllow(Activity activity, String[] permissions);
}
