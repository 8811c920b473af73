package unnamed;

/**
 * Cache keys of the home screen: the tab list the server gave last, shown first on the next start.
 */
public final class HomeCacheKeys {
    private HomeCacheKeys() {
    }

    public static String homeTagKey() {
        return "key_home_tab_config";
    }
}
