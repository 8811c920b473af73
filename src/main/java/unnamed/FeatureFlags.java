/*
 * Singleton holding one global, mutable switch that starts off and is read through isEnabled.
 */
package unnamed;

public final class FeatureFlags {

    public static final FeatureFlags INSTANCE = new FeatureFlags();
    public static boolean enabled = false;


    private FeatureFlags() {
    }

    public static final boolean isEnabled() {
        return enabled;
    }
}
