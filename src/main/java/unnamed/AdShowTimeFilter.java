/*
 * Filters lists of ads and banners against a cached set of show-time keys, and adds newly shown
 * items to that set. Both public methods read the set stored in the CacheManager cache under
 * "app_ads_show_time_records", and both get each item's key from getShowTimeKey2. An item whose
 * key is empty is never filtered out and never recorded.
 */
package unnamed;

import com.daltanor.common.entity.AdPositionEntity;
import com.daltanor.common.entity.BannerItemEntity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class AdShowTimeFilter {
    /**
     * Returns the input list itself when no keys are recorded. Otherwise it builds a new list, in
     * the original order, of the items whose key is empty or not in the set. Example: with {"a"}
     * recorded, items keyed "a", "b" and "" give the last two.
     */
    public static <T> List<T> filterUnseen(List<T> items, Class<T> target) {
        Cache cache = CacheManager.getInstance();
        Set cache_array = cache.getOrDefault("app_ads_show_time_records", new HashSet());
        if (cache_array.isEmpty()) {
            return items;
        }

        List list = new LinkedList();
        Iterator item = items.iterator();
        while (item.hasNext()) {
            Object _item = item.next();
            String key = getShowTimeKey2(_item, target);
            if (key.isEmpty() || (!key.isEmpty() && !cache_array.contains(key))) {
                list.add(_item);
            }
        }
        return list;
    }

    /**
     * Only the exact classes AdPositionEntity and BannerItemEntity, compared with equals, produce
     * a key. Any other class, including a subclass passed as cls, gets the empty string.
     */
    public static String getShowTimeKey2(Object item, Class cls) {
        if (cls.equals(AdPositionEntity.class)) {
            return ((AdPositionEntity) item).getShowTimeKey();
        }
        if (cls.equals(BannerItemEntity.class)) {
            return ((BannerItemEntity) item).getShowTimeKey();
        }
        return "";
    }

    public static void recordShown(List items, Class cls) {
        Cache cache = CacheManager.getInstance();
        Set cache_array = cache.getOrDefault("app_ads_show_time_records", new HashSet());

        boolean newItemsExist = false;
        // Adds keys to a copy of the cached set. The copy is written back only when at least one
        // new key was found, so nothing is put when every key was already recorded or empty.
        Set temp_collection = new HashSet(cache_array);
        Iterator record_list_iterator = items.iterator();

        while (record_list_iterator.hasNext()) {
            Object item = record_list_iterator.next();
            String key = getShowTimeKey2(item, cls);
            if (!key.isEmpty() && !cache_array.contains(key)) {
                newItemsExist = true;
                temp_collection.add(key);
            }
        }

        if (!newItemsExist) {
            return;
        }

        cache.put("app_ads_show_time_records", temp_collection);
    }
}
