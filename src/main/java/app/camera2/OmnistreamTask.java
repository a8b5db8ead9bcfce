/*
 * Runnable that turns the camera's Omnistream output for the main stream on or off by posting to
 * setStreamService.lua. The stream is sent to this device's local address on video port 5000 and
 * audio port 5001. The request is made only when both the device address and the local address are
 * known. IO and JSON errors are printed, and the JSON reply is not used.
 */
package app.camera2;

import app.config.MiscUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置相机视频流参数
 */
public final class OmnistreamTask implements Runnable {

    public final PortForwarder camera;
    public final boolean enabled;

    /**
     * @param enabled 是否开启视频流
     */
    public OmnistreamTask(PortForwarder camera, boolean enabled) {
        this.camera = camera;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        InetAddress address;
        PortForwarder f = camera;

        try {
            // Assigning localAddress inside the condition means the request uses the same value
            // that passed the null check.
            if (f.deviceAddress != null && (address = f.localAddress) != null) {
                String hostAddress1 = f.deviceAddress.getHostAddress();
                String hostAddress2 = address.getHostAddress();

                String path = "setStreamService.lua";
                String url = PortForwarder.buildApiUrl(hostAddress1) + path;
                HttpURLConnection con = MiscUtils.openConfiguredConnection(new URL(url));

                String cmd = "Stream=main&ID=Omnistream&Type=Omnistream";
                String enable = enabled ? "1" : "0";
                String host = hostAddress2;
                String videoPort = "5000";
                String audioPort = "5001";
                // The body sets the enabled flag to "1" or "0", the target host to the local
                // address, and the fixed video and audio ports, all as Omnistream.* fields after
                // the stream and ID selectors.
                String args = cmd + "&Omnistream.enabled=" + enable + "&Omnistream.address=" + host + "&Omnistream.video_port=" + videoPort + "&Omnistream.audio_port=" + audioPort;

                JSONObject json = new JSONObject(PortForwarder.sendRequest(con, args));
                json.toString();
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            AppHolder.app.getClass();
        }
    }
}
