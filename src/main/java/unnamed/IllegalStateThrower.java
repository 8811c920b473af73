package unnamed;

/**
 * Throws an IllegalStateException.
 */
public final class IllegalStateThrower {

    /**
     * Throws a bare IllegalStateException with no message.
     */
    public static void fail() {
        // Always throws, so callers can use this in place of unreachable code.
        throw new IllegalStateException();
    }
}
