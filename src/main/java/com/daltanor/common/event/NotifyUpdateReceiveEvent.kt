/*
 * Argument-free callback contract, a ReceiveEvent signalling that an update happened.
 */
package com.daltanor.common.event

import unnamed.ReceiveEvent

interface NotifyUpdateReceiveEvent : ReceiveEvent {

    fun onNotifyUpdate()
}
