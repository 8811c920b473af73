/*
 * Callback contract for the WeChat login outcome: an authorization code, or an error.
 */
package com.daltanor.feature.account.event

import unnamed.BaseEvent

interface WeChatEvent : BaseEvent {
    fun onWeChatLoginSuccess(code: String)

    fun onWeChatLoginError()
}
