package com.daltanor.common.event;

import unnamed.Event;

/**
 * Description: application Created
 *
 */
public interface ApplicationCreateEvent extends Event {

    /**
     * Application 创建时 回调
     *
     * @param processName
     */
    void onCreate(String processName);
}
