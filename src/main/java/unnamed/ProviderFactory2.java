/*
 * Factory contract that builds a ToggleHost for a context, wired to the given listener.
 */
package unnamed;

import android.content.Context;

public interface ProviderFactory2 {

    ToggleHost createProvider(Context context,
                              ToggleHost.ToggleListener eventListener);
}
