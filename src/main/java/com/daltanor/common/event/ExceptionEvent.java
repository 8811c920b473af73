package com.daltanor.common.event;

import unnamed.BaseEvent;

/**
 * Listener contract for errors, split by transport: HTTP, MQTT and BLE.
 */
public interface ExceptionEvent extends BaseEvent {
    /**
     * Http异常回调
     *
     * @param method  请求方式
     * @param isCrash 是否崩溃
     */
    void onHttpException(String method, boolean isCrash, Throwable exception);

    /**
     * mqtt异常回调
     *
     * @param method  请求方式
     * @param isCrash 是否崩溃
     */
    void onMqttException(String method, boolean isCrash, Throwable exception);

    /**
     * Ble异常回调
     *
     * @param method  请求方式
     * @param isCrash 是否崩溃
     */
    void onBleException(String method, boolean isCrash, Throwable exception);
}
