package obtetec.poc_3dinnotech.activity;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.java_websocket.WebSocket;

/**
 * Shows the trust-device dialog once per remote address of a new socket.
 */
public final class ClientAddressTask implements Runnable {

    public final RemoteMessageHandler owner;

    public final WebSocket socket;
    public ClientAddressTask(RemoteMessageHandler constructorOwner, WebSocket constructorSocket) {
        this.owner = constructorOwner;
        this.socket = constructorSocket;
    }

    @Override
    public final void run() {
        MasterActivity a = this.owner.activity;
        WebSocket socketConn = this.socket;


        ArrayList trusted = a.listeners;

        try {
            InetSocketAddress remoteAdd = socketConn.getRemoteSocketAddress();
            // A socket with no remote address is ignored.
            if (remoteAdd == null) return;

            InetAddress remoteIAdd = remoteAdd.getAddress();
            // An address already seen never shows the dialog again.
            if (trusted.contains(remoteIAdd)) return;

            trusted.add(remoteIAdd);
            // Blocks this thread until a permit is free. If interrupted, the address stays listed
            // and no dialog is shown for it.
            a.sendPermit.acquire();
            a.runOnUiThread(new TrustDeviceDialogTask(a, remoteIAdd, socketConn));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
