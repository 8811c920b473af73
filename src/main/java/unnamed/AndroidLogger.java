/*
 * Sends a message to the android.util.Log method that matches its numeric level, using the tag
 * from the config held by the base class.
 */
package unnamed;

import android.util.Log;

public class AndroidLogger extends BaseLogger {

    public AndroidLogger(LogConfig config) {
        super(config);
    }

    @Override
    public void log(int level, String message) {

        // Levels are the android.util.Log constants. ASSERT goes to Log.wtf, and any other value,
        // such as 0, reaches default and produces no output.
        switch (level) {
            case Log.VERBOSE:
                Log.v(config.tag, message);
                break;
            case Log.DEBUG:
                Log.d(config.tag, message);
                break;
            case Log.WARN:
                Log.w(config.tag, message);
                break;
            case Log.ERROR:
                Log.e(config.tag, message);
                break;
            case Log.INFO:
                Log.i(config.tag, message);
                break;
            case Log.ASSERT:
                Log.wtf(config.tag, message);
                break;
            default:
                // unsupported log level
                break;
        }
    }
}
