package com.daltanor.common.event;

import android.content.Context;

import unnamed.Event;

/**
 * 缓存清理事件
 *
 */
public interface CacheEvent extends Event {

    /**
     * 清理磁盘缓存回调
     *
     * @param context
     */
    void onClearDisk(Context context);

    /**
     * 清理内存缓存回调
     *
     * @param context
     */
    void onClearMemory(Context context);
}
