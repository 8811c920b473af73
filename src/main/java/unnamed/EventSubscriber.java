package unnamed;

/** Marker of every object that listens on the event bus; BaseCompatActivity unregisters such activities on destroy. */
public interface EventSubscriber {
}
