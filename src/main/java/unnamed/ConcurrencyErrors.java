/*
 * Throws a new ConcurrentModificationException on each call and never returns normally.
 */
package unnamed;

import java.util.ConcurrentModificationException;

public final class ConcurrencyErrors {

    public static void throwConcurrentModification() {
        throw new ConcurrentModificationException();
    }
}
