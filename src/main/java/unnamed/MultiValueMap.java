/*
 * Groups string values under string keys. Each key's list is created on its first add, and later
 * values, duplicates included, are appended in arrival order. isEmpty reports only whether any key
 * exists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiValueMap {
    public Map listsByKey = new HashMap();

    public void addValue(String key, String value) {
        List values = (List) this.listsByKey.get(key);
        if (values == null) {
            values = new ArrayList();
            this.listsByKey.put(key, values);
        }
        values.add(value);
    }

    public Map getListsByKey() {
        return this.listsByKey;
    }

    public boolean isEmpty() {
        return this.listsByKey.isEmpty();
    }
}
