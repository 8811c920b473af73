/*
 * Throws an IOException built from three concatenated values without declaring it; the generic
 * cast in sneakyThrow lets the checked exception escape as if it were unchecked.
 */
package unnamed;

import java.io.IOException;

public final class CheckedExceptions {

    public static void throwIOException(String s, Object obj, Object obj2) {
        try {
            throw new IOException(new StringBuilder(s).append(obj).append(obj2).toString());
        } catch (Throwable thrown) {
            throw CheckedExceptions.<RuntimeException>sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
