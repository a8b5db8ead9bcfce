/*
 * Callable that reads the camera's video settings with two requests and writes them into the
 * VideoInfo it was given, returning that same object. The first request, to getVideoSource.lua
 * with an empty body, gives the frame rate, size and interlace flag. The second, to
 * getVideoEncoding.lua for the main stream, gives the codec. On an IO or JSON error it returns the
 * object with only the fields set before the failure. A null device address is not checked, so
 * that NullPointerException is not caught.
 */
package app.camera2;

import app.config.MiscUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取相机的视频源和编码信息
 */
public final class VideoInfoTask implements Callable {

    public final PortForwarder camera;
    public final VideoInfo info;

    public VideoInfoTask(PortForwarder camera, VideoInfo info) {
        this.camera = camera;
        this.info = info;
    }

    @Override
    public final Object call() {
        PortForwarder f = camera;
        VideoInfo videoInfo = info;
        try {
            String hostAddress = f.deviceAddress.getHostAddress();

            String path = "getVideoSource.lua";
            String url = PortForwarder.buildApiUrl(hostAddress) + path;
            HttpURLConnection con = MiscUtils.openConfiguredConnection(new URL(url));
            // The source query sends an empty body.
            String args = "";

            JSONObject json = new JSONObject(PortForwarder.sendRequest(con, args));
            JSONObject data = json.getJSONObject("Data");
            int framerate = data.getInt("FrameRate");

            // 调整
            if (framerate % 10 == 9) {
                framerate++;
            }
            videoInfo.frameRate = framerate;
            videoInfo.height = data.getInt("Height");
            videoInfo.width = data.getInt("Width");
            videoInfo.interlaced = data.getInt("Interlaced");

            // This second request uses https rather than buildApiUrl.
            url = "https://" + PortForwarder.boxAddress(hostAddress, true) + "/api/v1/getVideoEncoding.lua";
            con = MiscUtils.openConfiguredConnection(new URL(url));
            args = "Stream=main";

            JSONObject json2 = new JSONObject(PortForwarder.sendRequest(con, args));
            JSONObject data2 = json2.getJSONObject("Data");
            // The codec name is nested under Data and then Config in the reply.
            data2 = data2.getJSONObject("Config");
            String codec = data2.getString("Codec");
            // Only the exact, case-sensitive string "H264" gives 0; any other codec name gives 1.
            videoInfo.nonH264 = codec.equals("H264") ? 0 : 1;

            return videoInfo;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return videoInfo;
        }
    }
}
