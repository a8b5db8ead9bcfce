/*
 * Requests networks from ConnectivityManager with one fixed capability and the given transport
 * types. It reports each network to the listener once when it becomes available and once when it
 * is lost. The networks set is shared by every callback that register creates and serves as the
 * lock for listener calls. As a result, a network already seen is not reported twice, and a loss
 * is reported only for a network that was reported as available.
 */
package app.config;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class NetworkMonitor {
    /**
     * Gains one callback for each register call, once it has been passed to requestNetwork.
     */
    public final HashSet<ConnectivityManager.NetworkCallback> callbacks;
    public final ConnectivityManager connectivityManager;
    public final NetworkMonitor.NetworkListener listener;
    public final HashSet<Network> networks;
    /**
     * Must contain Integer transport type values, each of which is added to the request.
     */
    public final ArrayList transportTypes;

    public interface NetworkListener {
        void onNetworkAvailable(Network network);

        void onNetworkLost(Network network);
    }

    public NetworkMonitor(ConnectivityManager manager, ArrayList typesOfTransport,
                          NetworkMonitor.NetworkListener networkListener) {
        this.connectivityManager = manager;
        this.listener = networkListener;
        this.callbacks = new HashSet();
        this.networks = new HashSet();
        this.transportTypes = typesOfTransport;
    }

    public final void register() {
        ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public final void onAvailable(Network network) {
                super.onAvailable(network);
                synchronized (networks) {
                    if (networks.add(network)) {
                        // The listener runs inside the networks lock, so calls for different
                        // networks never overlap.
                        listener.onNetworkAvailable(network);
                    }
                }
            }

            @Override
            public final void onLost(Network network) {
                super.onLost(network);
                synchronized (networks) {
                    if (networks.remove(network)) {
                        listener.onNetworkLost(network);
                    }
                }
            }
        };
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(12);
        Iterator it = transportTypes.iterator();
        while (it.hasNext()) {
            builder.addTransportType(((Integer) it.next()).intValue());
        }
        connectivityManager.requestNetwork(builder.build(), networkCallback);
        callbacks.add(networkCallback);
    }
}
