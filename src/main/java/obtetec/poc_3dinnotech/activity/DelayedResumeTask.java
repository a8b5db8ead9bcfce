/*
 * Runnable that finishes camera preview setup after resume. Once the preview texture is available,
 * it refreshes the camera view and sizes the session's surface texture buffer. Otherwise it
 * registers the activity as the texture's listener, so setup waits for the texture. Any throwable
 * from that part is swallowed, and orientation tracking is still started afterwards.
 */
package obtetec.poc_3dinnotech.activity;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.util.Size;

import app.media.RecorderController;
import obtetec.poc_3dinnotech.app.App;
import camera.video.VideoConfig;

public final class DelayedResumeTask implements Runnable {

    public final boolean portrait;

    public final MasterActivity activity;
    public final Size targetSize;

    public DelayedResumeTask(MasterActivity masterActivity, boolean portrait, Size size) {
        this.activity = masterActivity;
        this.portrait = portrait;
        this.targetSize = size;
    }

    @Override
    public final void run() {
        MasterActivity master = this.activity;
        boolean portrait = this.portrait;
        Size finalSize = this.targetSize;
        String str = MasterActivity.deviceOs;
        try {
            if (master.previewTexture.isAvailable()) {
                master.refreshCameraView(portrait);
                RecorderController session = master.session;
                if (session != null) {
                    SurfaceTexture surfaceTexture = session.surfaceTexture;
                    Size size = VideoConfig.previewSize;
                    int width = size.getWidth();
                    int height = size.getHeight();
                    boolean portraitPreview = height > width;
                    // Put the longer side into width before comparing with the OpenGL size limit
                    if (portraitPreview) {
                        int swap = width;
                        width = height;
                        height = swap;
                    }
                    // In OpenGL graphics mode, a long side wider than size720p's width is replaced
                    // by size720p's width and height.
                    if (App.self().shouldUseOpenGlGraphicsMode()) {
                        Size small = VideoConfig.size720p;
                        if (width > small.getWidth()) {
                            width = small.getWidth();
                            height = small.getHeight();
                        }
                    }
                    if (!portraitPreview) {
                        int swap = width;
                        width = height;
                        height = swap;
                    }
                    // Worked example outside OpenGL mode: a 1920x1080 preview is landscape, so it
                    // skips the first swap. The second swap makes width 1080 and height 1920, so
                    // the buffer is set to 1920x1080. A 1080x1920 preview likewise ends as
                    // 1080x1920, so the buffer keeps the preview's orientation.
                    surfaceTexture.setDefaultBufferSize(height, width);
                    new Size(height, width);
                    // targetSize is used only in this log line.
                    Log.e("OPENGL, onResume Delayed", "w: " + finalSize.getWidth() + ", h: " + finalSize.getHeight());
                }
            } else {
                master.previewTexture.setSurfaceTextureListener(master);
            }
        } catch (Throwable unused) {
        }
        MasterActivity.OrientationListener listener = master.orientationListener;
        // In auto video orientation mode the listener is enabled directly. Otherwise it only
        // listens for preference changes on the activity's preferences.
        if (App.self().isInAutoVideoOrientationMode()) {
            listener.enable();
        } else {
            listener.activity.preferences.registerOnSharedPreferenceChangeListener(listener);
        }
    }
}
