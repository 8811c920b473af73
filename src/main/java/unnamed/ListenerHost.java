/*
 * Joins ProducerListener and LifecycleObserver into one type with no members of its own.
 */
package unnamed;

public interface ListenerHost extends ProducerListener, LifecycleObserver {
}
