package com.daltanor.common.event;

import unnamed.Event;

/**
 * Description: 应用前台后台切换
 *
 */
public interface AppStatusChangedEvent extends Event {

    /**
     * 应用切到后台
     */
    void onBackground();

    /**
     * 应用切到前台
     *
     * @param coldStarted
     */
    void onForeground(boolean coldStarted);
}
