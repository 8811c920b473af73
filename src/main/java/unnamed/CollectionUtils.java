/*
 * Small list helpers: a shared immutable empty list, a mutable list of given items, and a thrower
 * for index overflow.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Small list helpers. */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static <T> List<T> emptyList() {
        return Collections.emptyList();
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        // Copied into an ArrayList so the result, unlike the fixed-size Arrays.asList view, can
        // grow and shrink.
        return new ArrayList<>(Arrays.asList(items));
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
