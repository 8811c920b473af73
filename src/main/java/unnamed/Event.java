package unnamed;

/** Marker of an event interface (ServiceLocator.get / register). */
public interface Event extends EventSubscriber {
}
