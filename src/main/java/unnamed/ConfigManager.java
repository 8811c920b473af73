/*
 * Holds the global logging setup in static fields and pushes it to Log2 on every change. enable
 * and setDelegate each update a field and then call refresh, which builds a new LogSettings from
 * the current state.
 */
package unnamed;

import android.content.Context;

public class ConfigManager {
    public static boolean enabled = false;
    public static LogDelegate delegate;

    public static void enable(Context context ) {
        enabled = true;
        refresh( context );
    }

    public static LogDelegate getDelegate() {
        return delegate;
    }

    public static void setDelegate( Context context,
                                    LogDelegate delegate ) {
        ConfigManager.delegate = delegate;
        refresh( context );
    }

    public static void refresh( Context context ) {
        LogDelegate delegate = ConfigManager
                .delegate != null ? ConfigManager.delegate : null;
        // When enabled, both the delegate and the defaults are passed as null. When disabled, the
        // stored delegate goes with LogDefaults built from the context.
        if( ConfigManager.enabled ) {
            delegate = null;
        }
        Log2
                .setSettings( new LogSettings( delegate,  (!ConfigManager.enabled ? LogDefaults.create(context) : null ) ) );
    }
}
