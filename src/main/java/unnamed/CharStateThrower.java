/*
 * Builds a message from a prefix, an int and a character, then throws IllegalStateException.
 */
package unnamed;

public final class CharStateThrower {
    public static void throwWithChar(String str, int i, int ch) {
        String message = new StringBuilder(str).append(i).append((char) ch).toString();
        throw new IllegalStateException(message);
    }
}
