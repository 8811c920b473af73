package com.daltanor.feature.device.repository.entity;

import unnamed.ApiErrorInfo;

/**
 * A provisioning error that keeps the device credentials it happened with.
 */
public class DeviceBizErrorData extends ApiErrorInfo {
    private final DeviceAuthEntity auth;

    public DeviceBizErrorData(DeviceAuthEntity auth) {
        this.auth = auth;
    }

    public DeviceAuthEntity getAuth() {
        return auth;
    }
}
