/*
 * Provides one static method with an empty body that does nothing.
 */
package unnamed;

public abstract class NoOpHelper2 {
    public static void doNothing() {
    }
}
