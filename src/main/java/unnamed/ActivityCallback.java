/*
 * Callback interface that hands a single Activity to its implementer.
 */
package unnamed;

import android.app.Activity;

public interface ActivityCallback {
    void onActivity(Activity activity);
}
