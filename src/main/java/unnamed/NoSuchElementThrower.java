/*
 * Throws NoSuchElementException whose message is cause, villain and effect joined in that order.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class NoSuchElementThrower {
    public static void throwNoSuchElement(String cause, Object villain, Object effect) {
        throw new NoSuchElementException(new StringBuilder(cause).append(villain).append(effect).toString());
    }
}
