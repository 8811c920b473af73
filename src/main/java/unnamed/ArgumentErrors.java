/*
 * Always throws an IllegalArgumentException whose message is the given text followed by the value,
 * type and expected length, joined with no separators.
 */
package unnamed;

public final class ArgumentErrors {

    public static void throwWithDetails(
            String message,
            int valueAtIndex,
            Object type,
            int expectedLength) {
        String error = new StringBuilder(message)
                .append(valueAtIndex)
                .append(type)
                .append(expectedLength)
                .toString();

        throw new IllegalArgumentException(error.toString());
    }

}
