package unnamed;

import java.util.UUID;

/** A random device UUID made once and kept in the app cache. */
public final class AnalyticsIds {

    private static final String KEY = "app_analytics_uuid";

    private AnalyticsIds() {
    }

    public static synchronized String getDeviceUuid() {
        String uuid = CacheManager.getInstance().getString(KEY, "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            CacheManager.getInstance().putString(KEY, uuid, true);
        }
        return uuid;
    }
}
