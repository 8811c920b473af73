/*
 * Business exception for timeouts; it only passes the given ApiErrorInfo to BizException.
 */
package com.daltanor.common.executor.net.exception;

import com.daltanor.lib.http.BizException;

import unnamed.ApiErrorInfo;

/**
 * 超时异常
 */
public final class TimeoutException extends BizException {

    public TimeoutException(ApiErrorInfo info){
        super(info);
    }
}
