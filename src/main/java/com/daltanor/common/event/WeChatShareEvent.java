/*
 * Listener contract for share outcomes: success, cancel, or an error with a code string.
 */
package com.daltanor.common.event;

import unnamed.BaseEvent;

public interface WeChatShareEvent extends BaseEvent {

    void onShareSuccess();

    void onShareError(String errorCode);

    void onShareCancel();
}
