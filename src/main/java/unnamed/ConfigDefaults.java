/*
 * Exposes a shared default Config and an int set once on initialization.
 */
package unnamed;

public interface ConfigDefaults {

    Config DEFAULT = new DefaultConfig();

    int VALUE = computeValue();

    static int computeValue() {
        return 71;
    }
}
