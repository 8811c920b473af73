package unnamed;

import com.daltanor.common.entity.BadgeEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's badges by key (e.g. "home_cat", "home_cat_indicator_" + pet id).
 */
public class BadgeManager {
    private static final BadgeManager INSTANCE = new BadgeManager();
    private final Map<String, BadgeEntity> badges = new HashMap<>();

    public static BadgeManager getInstance() {
        return INSTANCE;
    }

    public synchronized BadgeEntity getBadge(String key) {
        return badges.get(key);
    }

    /** Clears the badge's new-flag (hiding its view) and forgets it. */
    public synchronized void removeBadge(String key) {
        BadgeEntity badge = badges.remove(key);
        if (badge != null) {
            badge.setHasNew(false);
        }
    }
}
