package com.daltanor.lib.eventbus;

import unnamed.EventSubscriber;

/** Marker of an event interface (see unnamed.ServiceLocator). */
public interface EventListener extends EventSubscriber {
}
