/*
 * Callback, extending BaseEvent, with one no-argument handler, onAllowAllPermission.
 */
package com.daltanor.feature.device.event

import unnamed.BaseEvent

interface DevicePermissionEvent : BaseEvent {
    fun onAllowAllPermission()
}
