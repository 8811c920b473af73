/*
 * Appends the double value right after the given text and always throws the result as an
 * IllegalArgumentException.
 */
package unnamed;

public final class ArgumentChecks3 {

    public static void throwIllegalArgument(String message, double valueAtIndex) {
        final StringBuilder formatted = new StringBuilder(message);
        formatted.append(valueAtIndex);

        throw new IllegalArgumentException(formatted.toString());
    }
}
