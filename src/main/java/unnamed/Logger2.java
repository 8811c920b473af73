package unnamed;

/** Logger, plus the argument checks that fail with an IllegalArgumentException. */
public class Logger2 extends Logger {

    public static void logError(Object message, Object... args) {
        print(android.util.Log.ERROR, message, args);
    }

    /** Fails with the message; declared generic so an expression can end with it. */
    public static <T> T error(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
