package unnamed;

import com.daltanor.common.account.AccountManager;

/** The app-wide cache (one file under every name the callers use) and the signed-in user's cache. */
public final class CacheManager {

    private static final String APP_CACHE = "app_cache";

    public static final Cache instance = Cache.forName(APP_CACHE);

    private CacheManager() {
    }

    public static Cache getInstance() {
        return instance;
    }

    public static Cache getDefault() {
        return instance;
    }

    public static Cache getCache() {
        return instance;
    }

    public static Cache global() {
        return instance;
    }

    public static Cache getAppCache() {
        return instance;
    }

    public static Cache getStorageCache() {
        return instance;
    }

    /** The cache of the signed-in user (its own file per user id). */
    public static Cache getUserInstance() {
        return Cache.forName("user_cache_" + AccountManager.getUid());
    }

    public static Cache user() {
        return getUserInstance();
    }
}
