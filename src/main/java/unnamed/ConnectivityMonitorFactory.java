/*
 * Picks the connectivity monitor for a listener: a NetworkStateMonitor when ACCESS_NETWORK_STATE
 * is granted, otherwise an InactiveConnectivityMonitor, so the caller always gets a non-null
 * ToggleHost.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

public class ConnectivityMonitorFactory implements ProviderFactory2 {

  @Override
  public ToggleHost createProvider(
      Context context, ToggleHost.ToggleListener listener) {
    boolean hasPermission =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
            == PackageManager.PERMISSION_GRANTED;

    // The choice is logged only when debug logging is on for this tag.
    if (Log.isLoggable("ConnectivityMonitor", Log.DEBUG)) {
      Log.d(
          "ConnectivityMonitor",
          hasPermission
              ? "ACCESS_NETWORK_STATE permission granted, registering connectivity monitor"
              : "ACCESS_NETWORK_STATE permission missing, cannot register connectivity monitor");
    }
    return hasPermission ? new NetworkStateMonitor(context, listener) : new InactiveConnectivityMonitor();
  }
}
