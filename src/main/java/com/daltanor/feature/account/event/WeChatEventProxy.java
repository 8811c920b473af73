/*
 * Fans each WeChat login callback out to every registration in the inherited registers map. For
 * each one it posts a runnable through EventDispatcher, using the inherited isPostMainThread flag.
 */
package com.daltanor.feature.account.event;

import com.daltanor.lib.eventbus.EventProxy;

import unnamed.EventDispatcher;
import unnamed.EventRegister;
import unnamed.BaseEvent;

public class WeChatEventProxy extends EventProxy<WeChatEvent> implements WeChatEvent {
  @Override
  public void onWeChatLoginError() {
    // A null map means nothing is posted.
    if (registers != null) {
      for (final EventRegister register : registers.values()) {
        Runnable runnable =
            () -> {
              // This is checked when the runnable runs, not when it is posted, so a registration
              // deactivated in between gets no call.
              if (register.isActive()) {
                ((WeChatEvent) register.getTarget()).onWeChatLoginError();
              }
            };
        EventDispatcher.post((BaseEvent) register.getTarget(), isPostMainThread, runnable);
      }
    }
  }

  @Override
  public void onWeChatLoginSuccess(final String code) {
    if (registers != null) {
      for (final EventRegister register : registers.values()) {
        Runnable runnable =
            () -> {
              if (register.isActive()) {
                ((WeChatEvent) register.getTarget()).onWeChatLoginSuccess(code);
              }
            };
        EventDispatcher.post((BaseEvent) register.getTarget(), isPostMainThread, runnable);
      }
    }
  }
}
