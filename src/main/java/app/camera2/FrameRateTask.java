/*
 * Runnable that sets the main stream's GOP size through setVideoEncoding.lua, at a URL built by
 * buildApiUrl with the script name appended. It runs only when both the device address and the
 * local address are known, and it prints IO and JSON failures instead of passing them on.
 */
package app.camera2;

import app.config.MiscUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置相机的视频参数，包括GOP大小
 */
public final class FrameRateTask implements Runnable {

    public final PortForwarder camera;
    public final int gopSize;

    /**
     * @param gopSize GOP大小
     */
    public FrameRateTask(PortForwarder camera, int gopSize) {
        this.camera = camera;
        this.gopSize = gopSize;
    }

    @Override
    public final void run() {
        PortForwarder f = camera;

        try {
            if (f.deviceAddress != null && f.localAddress != null) {
                String hostAddress = f.deviceAddress.getHostAddress();
                String path = "setVideoEncoding.lua";
                String url = PortForwarder.buildApiUrl(hostAddress) + path;
                HttpURLConnection con = MiscUtils.openConfiguredConnection(new URL(url));
                // For example, a gopSize of 60 gives the body
                // "Stream=main&FrameRateMode=default&GOPSize=60".
                String args = "Stream=main&FrameRateMode=default&GOPSize=" + gopSize;

                JSONObject json = new JSONObject(PortForwarder.sendRequest(con, args));
                json.toString();
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            AppHolder.app.getClass();
        }
    }
}
