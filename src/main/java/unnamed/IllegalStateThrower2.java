/*
 * Throws IllegalStateException whose message is message, cause and errorSource joined in that
 * order.
 */
package unnamed;

public final class IllegalStateThrower2 {
    public static void throwIllegalState(String message, Object cause, Object errorSource) {
        throw new IllegalStateException(new StringBuilder(message).append(cause).append(errorSource).toString());
    }
}
