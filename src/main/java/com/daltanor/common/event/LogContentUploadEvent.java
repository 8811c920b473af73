package com.daltanor.common.event;

import unnamed.BaseEvent;

/**
 * Listener contract for uploading HTTP log entries.
 */
public interface LogContentUploadEvent extends BaseEvent {
    /**
     * Http日志上报
     *
     * @param method       请求方式
     * @param code         错误码
     * @param message      错误信息
     */
    void onHttpEvent(String method, int code, String message,int type);
}
