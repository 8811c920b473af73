/*
 * Throws a RuntimeException with the given message and cause; never returns normally.
 */
package unnamed;

/**
 * RuntimeException 抛出工具类。
 */
public final class RuntimeExceptionThrower {
    public static void throwRuntime(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }
}
