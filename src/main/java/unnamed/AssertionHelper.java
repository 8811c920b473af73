/*
 * Throws an AssertionError carrying the given detail object, so it never returns normally.
 */
package unnamed;

public final class AssertionHelper {
    public static void fail(Object detail) {
        throw new AssertionError(detail);
    }
}
