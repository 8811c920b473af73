package unnamed;

/** The app-wide key-value cache under the name its callers use (see CacheManager). */
public final class KeyValueStore {

    private KeyValueStore() {
    }

    public static Cache getInstance() {
        return CacheManager.getInstance();
    }
}
