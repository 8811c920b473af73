/*
 * Formats a message with String.format and throws it as java.lang.Error.
 */
package unnamed;

public final class ErrorThrower {
    public static void throwFormatted(String string, Object[] objectArray) {
        String string2 = String.format(string, objectArray);
        throw new Error(string2);
    }
}
