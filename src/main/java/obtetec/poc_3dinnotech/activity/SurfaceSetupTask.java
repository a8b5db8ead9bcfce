/*
 * Binds the activity's preview TextureView to the recorder and sizes its buffer from the
 * configured preview size. It then resets the recorder's preview surface and posts the camera
 * restart to the UI thread.
 */
package obtetec.poc_3dinnotech.activity;

import android.graphics.SurfaceTexture;
import android.util.Size;
import android.view.TextureView;

import app.media.RecorderController;
import camera.video.VideoConfig;
import obtetec.poc_3dinnotech.app.App;

public final class SurfaceSetupTask implements Runnable {
    public final MasterActivity activity;
    public final int width;
    public final int height;

    public SurfaceSetupTask(MasterActivity activity, int width, int height) {
        this.activity = activity;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        MasterActivity ma = activity;
        RecorderController video = ma.session;
        TextureView texture = ma.previewTexture;

        SurfaceTexture st = texture.getSurfaceTexture();
        video.surfaceTexture = st;
        video.textureView = texture;

        Size preview = VideoConfig.previewSize;
        int pw = preview.getWidth();
        int ph = preview.getHeight();
        // The dimensions are put in landscape order, so the cap below is checked against the
        // longer side.
        boolean portrait = ph > pw;
        if (portrait) {
            int tmp = pw;
            pw = ph;
            ph = tmp;
        }

        // In OpenGL mode, a longer side wider than the 720p width is replaced by the whole 720p
        // size, both dimensions.
        if (App.self().shouldUseOpenGlGraphicsMode()) {
            Size max = VideoConfig.size720p;
            if (pw > max.getWidth()) {
                pw = max.getWidth();
                ph = max.getHeight();
            }
        }

        // Together with the height-first arguments below, this restores the original orientation:
        // 1920x1080 gives a 1920x1080 buffer and 1080x1920 gives 1080x1920.
        if (!portrait) {
            int tmp = pw;
            pw = ph;
            ph = tmp;
        }

        st.setDefaultBufferSize(ph, pw);
        new Size(ph, pw);
        video.resetPreviewSurface();

        // The camera restart is posted to the UI thread only after the buffer size and the surface
        // reset are done.
        ma.runOnUiThread(new FileCloser(ma, width, height));
    }
}
