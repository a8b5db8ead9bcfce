/*
 * Runnable that sets the main stream's bitrate by posting a form-encoded body to the camera's
 * setVideoEncoding.lua over plain http, at the address given by boxAddress. It does nothing when
 * the camera has no device address, and it only prints IO and JSON errors.
 */
package app.camera2;

import app.config.MiscUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置相机的视频参数，包括码率
 */
public final class BitrateTask implements Runnable {

    public final PortForwarder camera;
    public final int bitrate;

    /**
     * @param bitrate 码率
     */
    public BitrateTask(PortForwarder camera, int bitrate) {
        this.camera = camera;
        this.bitrate = bitrate;
    }

    @Override
    public final void run() {
        PortForwarder f = camera;

        try {
            if (f.deviceAddress != null) {
                String hostAddress = f.deviceAddress.getHostAddress();
                String url = "http://" + PortForwarder.boxAddress(hostAddress, false) + "/api/v1/setVideoEncoding.lua";
                HttpURLConnection con = MiscUtils.openConfiguredConnection(new URL(url));
                // For example, a bitrate of 4000000 gives the body "Stream=main&Bitrate=4000000".
                String args = "Stream=main&Bitrate=" + bitrate;

                // The reply is only parsed as JSON and then discarded; a reply that is not JSON
                // ends in the catch below.
                JSONObject json = new JSONObject(PortForwarder.sendRequest(con, args));
                json.toString();
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            AppHolder.app.getClass();
        }
    }
}
