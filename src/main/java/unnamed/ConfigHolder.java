/*
 * Wraps one CursorListSource fixed at construction, readable through the public field or the
 * getter.
 */
package unnamed;

public class ConfigHolder {

    public final CursorListSource config;

    public ConfigHolder(CursorListSource config) {
        this.config = config;
    }

    public CursorListSource getConfig() {
        return this.config;
    }
}
