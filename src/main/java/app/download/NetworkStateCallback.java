/*
 * Connectivity callback that keeps a NetworkStateMonitor's state current. When a network appears
 * or its capabilities change, it asks the monitor to re-read the state, and when a network is lost
 * it publishes a disconnected NetworkQuality directly.
 */
package app.download;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import runtime.RuntimeHelpers;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkStateMonitor monitor;

    public NetworkStateCallback(NetworkStateMonitor monitor) {
        super();
        this.monitor = monitor;
    }

    @Override
    public final void onAvailable(Network network) {
        RuntimeHelpers.checkNotNullParameter(network, "network");
        super.onAvailable(network);
        monitor.refreshNetworkState();
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        RuntimeHelpers.checkNotNullParameter(network, "network");
        RuntimeHelpers.checkNotNullParameter(capabilities, "networkCapabilities");
        super.onCapabilitiesChanged(network, capabilities);
        monitor.refreshNetworkState();
    }

    @Override
    public final void onLost(Network network) {
        RuntimeHelpers.checkNotNullParameter(network, "network");
        super.onLost(network);
        // onLost does not re-read the state; instead it writes a fixed value with type NONE, zeros
        // for both numeric fields and DISCONNECTED quality.
        monitor.getMutableState().setValue(new NetworkQuality(
            false,
            NetworkType.NONE,
            0.0d,
            0.0d,
            ConnectionQuality.DISCONNECTED
        ));
    }
}
