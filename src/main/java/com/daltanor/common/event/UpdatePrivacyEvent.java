/*
 * Listener contract for a single argument-free privacy-apply notification.
 */
package com.daltanor.common.event;

import unnamed.BaseEvent;

public interface UpdatePrivacyEvent extends BaseEvent {
        void onPrivacyApply();
}
