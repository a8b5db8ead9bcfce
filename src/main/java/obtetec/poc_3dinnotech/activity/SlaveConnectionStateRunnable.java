/*
 * Turns a connected flag and the state of the communication switch's toggle into a connection
 * state, and passes it with the peer address and name to the SlaveActivity's switch view.
 */
package obtetec.poc_3dinnotech.activity;

import java.net.InetAddress;

import obtetec.poc_3dinnotech.views.SwitchCommunication;

public final class SlaveConnectionStateRunnable implements Runnable {

    public final SlaveActivity activity;
    public final boolean connected;
    public final InetAddress address;
    public final String deviceName;

    public SlaveConnectionStateRunnable(SlaveActivity activity, boolean connected,
                                        InetAddress address, String deviceName) {
        this.activity = activity;
        this.connected = connected;
        this.address = address;
        this.deviceName = deviceName;
    }

    @Override
    public final void run() {
        SwitchCommunication.ConnectionState state;
        // Connected wins outright; when not connected, a checked toggle gives DISCOVERING and an
        // unchecked one gives DISCONNECTED, e.g. connected=false with the toggle on shows
        // DISCOVERING.
        if (connected) {
            state = SwitchCommunication.ConnectionState.CONNECTED;
        } else {
            if (activity.switchCommunication.toggle.isChecked()) {
                state = SwitchCommunication.ConnectionState.DISCOVERING;
            } else {
                state = SwitchCommunication.ConnectionState.DISCONNECTED;
            }
        }
        activity.switchCommunication.updateConnectionStatus(state, address, deviceName);
    }
}
