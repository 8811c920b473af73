/*
 * Carries a device auth record as the payload of an ApiErrorInfo error.
 */
package com.daltanor.feature.device.repository.entity

import unnamed.ApiErrorInfo

class DeviceBizErrorData(val deviceAuth: DeviceAuthEntity) : ApiErrorInfo()
