/*
 * Wraps a named SharedPreferences file with typed getters and setters. forName keeps one Cache per
 * name in a concurrent map, and every call looks the file up again through the current
 * Application. Each write opens its own editor and ends in save, which either applies it in the
 * background or commits it before returning.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltanor.lib.utils.Utils;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A named key-value file (SharedPreferences). Writes are applied in the background; a trailing
 * {@code true} ("commit") writes synchronously.
 */
public class Cache {

    /**
     * Shared by all threads; entries are never removed, so a name maps to one Cache for the life
     * of the process.
     */
    private static final Map<String, Cache> caches = new ConcurrentHashMap<>();

    private final String name;

    private Cache(String name) {
        this.name = name;
    }

    /** The file of the current Application (looked up each time, so a new Application gets its own). */
    private SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static Cache forName(String name) {
        Cache cache = caches.get(name);
        if (cache == null) {
            cache = new Cache(name);
            // Two threads may both miss the lookup above; putIfAbsent lets only the first insert
            // win, and the other takes that winner, so every caller of a name gets one object.
            Cache old = caches.putIfAbsent(name, cache);
            if (old != null) {
                cache = old;
            }
        }
        return cache;
    }

    public String getString(String key) {
        // Null when the key is absent.
        return prefs().getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public Set<String> getOrDefault(String key, Set<String> defaultValue) {
        // The returned set belongs to SharedPreferences and should not be modified by the caller.
        return prefs().getStringSet(key, defaultValue);
    }

    public void putString(String key, String value) {
        putString(key, value, false);
    }

    public void putString(String key, String value, boolean commit) {
        // Each call is its own edit, so several puts in a row are separate writes rather than one
        // batch.
        save(prefs().edit().putString(key, value), commit);
    }

    public void saveString(String key, String value, boolean commit) {
        putString(key, value, commit);
    }

    /**
     * Same as putString with a commit flag; the name adds nothing else.
     */
    public void putStringWithFlag(String key, String value, boolean commit) {
        putString(key, value, commit);
    }

    public void putBoolean(String key, boolean value) {
        putBoolean(key, value, false);
    }

    public void putBoolean(String key, boolean value, boolean commit) {
        save(prefs().edit().putBoolean(key, value), commit);
    }

    public void putInt(String key, int value) {
        putInt(key, value, false);
    }

    public void putInt(String key, int value, boolean commit) {
        save(prefs().edit().putInt(key, value), commit);
    }

    public void putIntWithFlag(String key, int value, boolean commit) {
        putInt(key, value, commit);
    }

    public void putLong(String key, long value) {
        putLong(key, value, false);
    }

    public void putLong(String key, long value, boolean commit) {
        save(prefs().edit().putLong(key, value), commit);
    }

    public void put(String key, Object value) {
        put(key, value, false);
    }

    /** Stores a string set as such and anything else as its text. */
    @SuppressWarnings("unchecked")
    public void put(String key, Object value, boolean commit) {
        if (value instanceof Set) {
            // A Set is stored as a string set, to be read back with getOrDefault.
            save(prefs().edit().putStringSet(key, (Set<String>) value), commit);
        } else {
            // Anything else becomes text. For example, put(k, 42) stores "42", which must be read
            // with getString, not getInt. A null value puts a null string, which removes the key.
            putString(key, value == null ? null : String.valueOf(value), commit);
        }
    }

    public void remove(String key) {
        remove(key, false);
    }

    public void remove(String key, boolean commit) {
        save(prefs().edit().remove(key), commit);
    }

    public void clear() {
        // Clearing always applies in the background; there is no commit variant.
        save(prefs().edit().clear(), false);
    }

    private static void save(SharedPreferences.Editor editor, boolean commit) {
        // commit blocks until the file is written, while apply returns at once and writes later.
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
