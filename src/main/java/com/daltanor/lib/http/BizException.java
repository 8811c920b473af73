package com.daltanor.lib.http;

import unnamed.ApiErrorInfo;

/** A failure the server reported (its code and message in the ApiErrorInfo). */
public class BizException extends RuntimeException {

    private final ApiErrorInfo error;

    public BizException(ApiErrorInfo error) {
        super(error == null ? null : error.getMessage());
        this.error = error;
    }

    public ApiErrorInfo getError() {
        return error;
    }

    public ApiErrorInfo getErrorInfo() {
        return error;
    }

    public ApiErrorInfo getResponse() {
        return error;
    }
}
