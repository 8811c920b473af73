/*
 * Two instances share one code path and differ only by the kept flag. put stores each value with
 * an absolute expiry time in milliseconds; get checks that time, removes a stale entry through
 * clearTask and returns the default instead. The memory instance keeps value and expiry in a
 * ConcurrentHashMap. The kept one writes a JSON text holding the class name, the Gson tree of the
 * value and the expiry to CacheManager under "analytics_" plus the key.
 */
package unnamed;

import com.daltanor.common.tools.AppTools;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Key-value stores whose entries may expire: the kept one (getInstance / instance / store /
 * getStore, written to the app cache, values kept with their type) and a memory one (getCache,
 * for objects such as lists). An expiry is given in seconds; a read after it gives the default.
 */
public final class Analytics {

    private static final Analytics STORE = new Analytics(true);
    private static final Analytics MEMORY = new Analytics(false);

    private final boolean kept;
    private final Map<String, Object[]> memory = new ConcurrentHashMap<>();

    private Analytics(boolean kept) {
        this.kept = kept;
    }

    public static Analytics getInstance() {
        return STORE;
    }

    public static Analytics instance() {
        return STORE;
    }

    public static Analytics store() {
        return STORE;
    }

    public static Analytics getStore() {
        return STORE;
    }

    public static Analytics getCache() {
        return MEMORY;
    }

    public void put(String key, Object value) {
        put(key, value, -1);
    }

    public void put(String key, Object value, long seconds) {
        // A negative count never expires. Otherwise the expiry is now plus the seconds: a put at
        // 1,000,000 ms with 30 gives 1,030,000, and a read at 1,030,001 ms returns the default.
        long expires = seconds < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + seconds * 1000;
        if (!kept) {
            memory.put(key, new Object[]{value, expires});
            return;
        }
        JsonObject entry = new JsonObject();
        // A null value stores a JSON null type, which get reads back as null and therefore returns
        // as the default.
        entry.addProperty("type", value == null ? null : value.getClass().getName());
        entry.add("value", AppTools.getGson().toJsonTree(value));
        entry.addProperty("expires", expires);
        CacheManager.getInstance().putString("analytics_" + key, entry.toString());
    }

    public Object get(String key) {
        return get(key, null);
    }

    public Object get(String key, Object defaultValue) {
        Object value;
        long expires;
        if (!kept) {
            Object[] entry = memory.get(key);
            if (entry == null) {
                return defaultValue;
            }
            value = entry[0];
            expires = (Long) entry[1];
        } else {
            String text = CacheManager.getInstance().getString("analytics_" + key, null);
            if (text == null) {
                return defaultValue;
            }
            JsonObject entry = JsonParser.parseString(text).getAsJsonObject();
            expires = entry.get("expires").getAsLong();
            try {
                // The value is rebuilt with Gson as the stored class; a class name that no longer
                // loads gives the default.
                value = entry.get("type").isJsonNull() ? null
                        : AppTools.getGson().fromJson(entry.get("value"), Class.forName(entry.get("type").getAsString()));
            } catch (ClassNotFoundException e) {
                return defaultValue;
            }
        }
        if (System.currentTimeMillis() > expires) {
            clearTask(key);
            return defaultValue;
        }
        // A stored null cannot be told apart from a missing entry.
        return value == null ? defaultValue : value;
    }

    public String getString(String key, String defaultValue) {
        Object value = get(key, defaultValue);
        // Non-string values come back through String.valueOf; the result is null only when the
        // default is null.
        return value == null ? null : String.valueOf(value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    /** Keeps the current time (seconds) under the key. */
    public void putTime(String key) {
        // Stores the seconds as text, so the value reads back through getString as a String.
        put(key, String.valueOf(System.currentTimeMillis() / 1000));
    }

    /** Forgets the entry of a finished task. */
    public void clearTask(String key) {
        if (kept) {
            CacheManager.getInstance().remove("analytics_" + key);
        } else {
            memory.remove(key);
        }
    }

    public void endEvent(String name) {
        Logger.info("event end:{}", name);
    }
}
