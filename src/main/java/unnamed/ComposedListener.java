/*
 * Marker type combining CoroutineScope and ValueSource, with no members of its own.
 */
package unnamed;

public interface ComposedListener extends CoroutineScope, ValueSource {

}
