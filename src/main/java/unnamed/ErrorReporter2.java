package unnamed;

/**
 * Reports a view binding that could not find a required view, the way generated bindings do.
 */
public final class ErrorReporter2 {

    public static void report(String message) {
        throw new NullPointerException(message);
    }

    public static void reportError(String message) {
        throw new NullPointerException(message);
    }

    private ErrorReporter2() {
    }
}
