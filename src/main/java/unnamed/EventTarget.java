package unnamed;

/** Marker of an event interface (ServiceLocator.get / register). */
public interface EventTarget extends EventSubscriber {
}
