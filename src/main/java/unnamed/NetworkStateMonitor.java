/*
 * Watches connectivity and calls a listener when the active network, or its Wi-Fi or cellular
 * transport, changes. register records a baseline state and subscribes to networks that have the
 * internet capability. Each network callback only reschedules a check on the main looper. After
 * 800 ms with no further callbacks, checkNetworkChange compares a fresh state string with the last
 * one and calls the listener if they differ. unregister cancels any pending check and the
 * subscription. Both calls are guarded by isRegistered, so calling either twice in a row does
 * nothing the second time.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

public final class NetworkStateMonitor {
    public final ConnectivityManager connectivityManager;
    public final VoidAction listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean isRegistered;
    /**
     * Empty until register records the current state; currentNetworkState never returns an empty
     * string.
     */
    public String lastState = "";
    /**
     * A single Runnable instance, so removeCallbacks can cancel the check it posted earlier.
     */
    public final Runnable checkRunnable = () -> checkNetworkChange(this);
    public final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        public void onAvailable(Network network) {
            NetworkStateMonitor.onNetworkEvent(NetworkStateMonitor.this);
        }

        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            NetworkStateMonitor.onNetworkEvent(NetworkStateMonitor.this);
        }

        public void onLost(Network network) {
            NetworkStateMonitor.onNetworkEvent(NetworkStateMonitor.this);
        }
    };

    public static void checkNetworkChange(NetworkStateMonitor networkStateMonitor) {
        String current = networkStateMonitor.currentNetworkState();
        if (!ObjectUtils.equalsNullSafe(current, networkStateMonitor.lastState)) {
            // The first recorded state only sets the baseline and is not reported.
            boolean shouldNotify = networkStateMonitor.lastState.length() == 0;
            networkStateMonitor.lastState = current;
            if (!shouldNotify) {
                // Runs on the main thread, because the check is posted to a handler on the main
                // looper.
                networkStateMonitor.listener.invoke();
            }
        }
    }

    public static final void onNetworkEvent(NetworkStateMonitor networkStateMonitor) {
        networkStateMonitor.scheduleCheck();
    }

    public NetworkStateMonitor(Context context, VoidAction listener) {
        this.listener = listener;
        // The monitor keeps only the ConnectivityManager taken from the application context, not
        // the caller's context.
        Object systemService = context.getApplicationContext().getSystemService("connectivity");
        this.connectivityManager = (ConnectivityManager) systemService;
    }

    public final String currentNetworkState() {
        Network network = this.connectivityManager.getActiveNetwork();
        if (network == null) {
            return "offline";
        }
        NetworkCapabilities caps = this.connectivityManager.getNetworkCapabilities(network);
        // Example: a Wi-Fi network gives the network's text followed by "|wifi=true|cell=false".
        // Switching network or transport changes the string, and so the next check notifies.
        return network + "|wifi=" + (caps != null && caps.hasTransport(1)) + "|cell=" + (caps != null && caps.hasTransport(0));
    }

    public final boolean hasInternetAccess() {
        Network network = this.connectivityManager.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities networkCapabilities = this.connectivityManager.getNetworkCapabilities(network);
        // Capability 12 is NetworkCapabilities.NET_CAPABILITY_INTERNET, the same capability
        // register filters on.
        return networkCapabilities != null && networkCapabilities.hasCapability(12);
    }

    // Collapses bursts of network callbacks into a single delayed check.
    public final void scheduleCheck() {
        // Removing the pending check first restarts the 800 ms delay. Events 10 ms apart therefore
        // produce a single check 800 ms after the last one.
        this.handler.removeCallbacks(this.checkRunnable);
        this.handler.postDelayed(this.checkRunnable, 800);
    }

    public final void register() {
        if (!this.isRegistered) {
            this.isRegistered = true;
            // The baseline is taken before subscribing, so the first callbacks for the current
            // network compare equal and notify only if the state has changed by then.
            this.lastState = this.currentNetworkState();
            NetworkRequest request = new NetworkRequest.Builder().addCapability(12).build();
            this.connectivityManager.registerNetworkCallback(request, this.networkCallback);
        }
    }

    public final void unregister() {
        if (this.isRegistered) {
            this.isRegistered = false;
            // Drops any pending check so the listener is not called after unregistering.
            this.handler.removeCallbacks(this.checkRunnable);
            this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
        }
    }
}
