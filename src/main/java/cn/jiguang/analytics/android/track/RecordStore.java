/*
 * Stores JSON strings by key in one shared preferences store named "record", created lazily on
 * first use. Every public method first calls ensureInit and then acts only if the store exists.
 * The store is built once, so the context passed by whichever call comes first is the one used;
 * save and load pass null, while flush and getAll pass their caller's context.
 */
package cn.jiguang.analytics.android.track;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import cn.jiguang.analytics.android.util.log.DebugLog;
import cn.jiguang.analytics.android.util.prefs.PrefsStore;

public final class RecordStore {

    /**
     * Shared by all methods; stays null until ensureInit has obtained the store.
     */
    private static PrefsStore prefs = null;

    public static void save(String key, String jsonStr) {
        ensureInit(null);
        DebugLog.debug("RecordSp","save key:" + key + "  , jsonStr:" + jsonStr);
        if (prefs != null) {
            prefs.putString(key, jsonStr);
        }
    }

    public static void flush(Context paramContext)
    {
        ensureInit(paramContext);
        if (prefs != null){
            prefs.flush();
        }
    }

    private static final Object lock = new Object();
    // Lazily creates the "record" preferences store once.
    private static void ensureInit(Context paramContext)
    {
        if (prefs == null)
        {
            synchronized (lock){
                if (prefs == null){
                    prefs = PrefsStore.getInstance(paramContext, "record");
                }
            }
        }
    }
    /**
     * Returns every saved key and value as the underlying SharedPreferences map, or null if either
     * the store or its preferences are unavailable.
     */
    public static Map<String, ?> getAll(Context paramContext){
        ensureInit(paramContext);
        Object localObject = null;
        if (prefs != null){
            localObject = prefs.getPreferences();
        }
        if (localObject != null){
            return ((SharedPreferences)localObject).getAll();
        }
        return null;
    }

    public static String load(String paramString){
        ensureInit(null);
        if (prefs != null){
            // A key that was never saved yields null.
            return prefs.getString(paramString, null);
        }
        return null;
    }

}
