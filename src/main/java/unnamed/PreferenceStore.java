/*
 * Wraps a named SharedPreferences file; on Android N and later it moves the file into
 * device-protected storage once and reads from there. Writes use commit, so they block until
 * written and return whether they succeeded.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class PreferenceStore {
    public final SharedPreferences prefs;
    /**
     * Bookkeeping file in device-protected storage recording, per preference name, whether the
     * move is done.
     */
    private static final String PREF_MOVE = "move_to_de_records";

    public PreferenceStore(Context context, String name) {
        // Reports, then throws, so a null context never reaches the storage calls.
        if (context == null) {
            ErrorReporter2.report("context is null!");
            throw new NullPointerException();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context deviceProtectedContext = context.createDeviceProtectedStorageContext();
            SharedPreferences prefMove = deviceProtectedContext.getSharedPreferences(PREF_MOVE, Context.MODE_PRIVATE);
            boolean moved = prefMove.getBoolean(name, false);
            // Marked as moved only when the move succeeds; a failed move stays unmarked and is
            // retried on the next construction.
            if (!moved && deviceProtectedContext.moveSharedPreferencesFrom(context, name)) {
                SharedPreferences.Editor prefMoveEditor = prefMove.edit();
                prefMoveEditor.putBoolean(name, true);
                prefMoveEditor.apply();
            }
            // Opens the device-protected copy whether or not the move succeeded.
            prefs = deviceProtectedContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        } else {
            prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    public boolean remove(String key) {
        if (prefs == null) {
            return false;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Returns false when the editor is null or the commit fails.
        return editor != null && editor.remove(key).commit();
    }

    public boolean putString(String key, String value) {
        if (prefs == null) {
            return false;
        }
        SharedPreferences.Editor editor = prefs.edit();
        return editor != null && editor.putString(key, value).commit();
    }
}
