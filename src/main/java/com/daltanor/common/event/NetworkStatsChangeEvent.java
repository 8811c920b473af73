/*
 * Receiver contract for network connect, which carries the NetworkUtils network type, and for
 * disconnect.
 */
package com.daltanor.common.event;

import com.daltanor.lib.utils.NetworkUtils;

import unnamed.BaseEvent;

public interface NetworkStatsChangeEvent extends BaseEvent {
    /**
     * 连通
     */
    void onConnected(NetworkUtils.NetworkType type);

    /**
     * 断开
     */
    void onDisconnected();
}
