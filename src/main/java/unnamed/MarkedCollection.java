/*
 * A raw Collection type that also carries CollectionMarker and adds no members.
 */
package unnamed;

import java.util.Collection;

public interface MarkedCollection extends Collection, CollectionMarker {
}
