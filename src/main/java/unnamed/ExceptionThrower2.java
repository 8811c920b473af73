/*
 * Throws an unchecked RuntimeException with the given message.
 */
package unnamed;

public final class ExceptionThrower2 {

    public static void throwRuntime(String msg) {
        throw new RuntimeException(msg);
    }
}
