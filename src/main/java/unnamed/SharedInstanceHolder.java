/*
 * Provides one eagerly created, stateless instance; the private constructor stops any other
 * instances from being made.
 */
package unnamed;

public final class SharedInstanceHolder {
    public static final SharedInstanceHolder INSTANCE;

    static {
        INSTANCE = new SharedInstanceHolder();
    }

    private SharedInstanceHolder() {
    }
}
