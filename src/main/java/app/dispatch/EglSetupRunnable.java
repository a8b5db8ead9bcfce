/*
 * Creates or reuses the renderer's EGL state, then builds the camera preview pipeline on it. On
 * the first run it makes an EglCore on the default display, tries a GLES 3 context and falls back
 * to GLES 2, and stores the core in renderer.eglDisplay; later runs skip that block. It then makes
 * either the preview or the output surface current and builds the texture drawer and external
 * texture. It ties the camera SurfaceTexture to the new texture id and queues follow-up runnables
 * on the renderer's GL thread. All of its results are written straight into renderer fields, so
 * the order of these steps matters.
 */
package app.dispatch;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.Matrix;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import app.gl.Drawable2d;
import app.gl.EglCore;
import app.gl.ExternalTexture;
import app.gl.TextureDrawer;
import app.ui.dialogs.ActionRunnable3;
import app.ui.dialogs.ActionRunnable5;

import camera.video.VideoConfig;
import camera.video.VideoFormats;

public final class EglSetupRunnable implements Runnable {

    public final CameraRenderer renderer;
    /**
     * Copied into renderer.mirrored at the start of every run.
     */
    public final boolean useLocalTexture;
    /**
     * When previewSurface is non-null it is used and outputSurface is ignored; otherwise
     * outputSurface becomes the renderer's window surface.
     */
    public final Surface previewSurface;
    public final Surface outputSurface;

    public EglSetupRunnable(
            CameraRenderer renderer, boolean useLocalTexture,
            Surface previewSurface, Surface outputSurface) {
        this.renderer = renderer;
        this.useLocalTexture = useLocalTexture;
        this.previewSurface = previewSurface;
        this.outputSurface = outputSurface;
    }

    @Override
    public void run() {
        CameraRenderer r = renderer;
        r.mirrored = useLocalTexture;
        // The whole EGL block is skipped once the renderer holds an EglCore, so display and
        // context persist across runs.
        if (r.eglDisplay == null) {
            EglCore core = new EglCore();
            EGLDisplay display = core.display = EGL14.EGL_NO_DISPLAY;
            core.context = EGL14.EGL_NO_CONTEXT;
            core.config = null;
            if (display != EGL14.EGL_NO_DISPLAY) {
                throw new RuntimeException("EGL already set up");
            }
            // No shared context is passed, so the new context shares no GL objects with any other
            // context.
            EGLContext sharedContext = EGL14.EGL_NO_CONTEXT;
            EGLDisplay defaultDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            core.display = defaultDisplay;
            if (defaultDisplay == EGL14.EGL_NO_DISPLAY) {
                throw new RuntimeException("unable to get EGL14 display");
            }
            int[] version = new int[2];
            // On success eglInitialize writes the major version into version[0] and the minor into
            // version[1]; on failure the display is cleared before throwing.
            if (!EGL14.eglInitialize(defaultDisplay, version, 0, version, 1)) {
                core.display = null;
                throw new RuntimeException("unable to initialize EGL14");
            }
            int flags = 3;
            // Try a GLES 3 context first; fall back to GLES 2 below.
            if ((flags & 2) != 0) {
                EGLConfig config = core.chooseConfig(flags, 3);
                if (config != null) {
                    int[] attribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL14.EGL_NONE};
                    EGLContext context = EGL14.eglCreateContext(core.display, config, sharedContext, attribs, 0);
                    // The GLES 3 context is kept only if creation raised no EGL error; otherwise
                    // core.context stays EGL_NO_CONTEXT and the GLES 2 path below runs.
                    if (EGL14.eglGetError() == EGL14.EGL_SUCCESS) {
                        core.config = config;
                        core.context = context;
                    }
                }
            }
            // Reached when the GLES 3 attempt found no config or failed. A missing GLES 2 config
            // is fatal, and checkEglError reports a failed create.
            if (core.context == EGL14.EGL_NO_CONTEXT) {
                EGLConfig config = core.chooseConfig(flags, 2);
                if (config == null) {
                    throw new RuntimeException("Unable to find a suitable EGLConfig");
                }
                int[] attribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
                EGLContext context = EGL14.eglCreateContext(core.display, config, sharedContext, attribs, 0);
                EglCore.checkEglError("eglCreateContext");
                core.config = config;
                core.context = context;
            }
            int[] values = new int[1];
            EGL14.eglQueryContext(core.display, core.context, EGL14.EGL_CONTEXT_CLIENT_VERSION, values, 0);
            // The core is marked live before it is published to the renderer.
            core.released = false;
            r.eglDisplay = core;
        }
        if (previewSurface != null) {
            // A ParamActionRunnable carrying the preview surface goes to runOnGlThread, then
            // renderer.previewSurface is made current. The output path instead sets the window
            // surface directly and makes that current.
            r.runOnGlThread(new ParamActionRunnable(0, r, previewSurface));
            r.previewSurface.makeCurrent();
        } else {
            r.setOutputSurface(outputSurface);
            r.windowSurface.makeCurrent();
        }
        Size previewSize = VideoFormats.getPreviewSize();
        Log.e("OPENGL, initEGL", "w: " + previewSize.getWidth() + ", h: " + previewSize.getHeight());
        r.updateMatrices();
        r.videoRenderer = new TextureDrawer(
                new Drawable2d(previewSize.getWidth(), previewSize.getHeight()));
        ExternalTexture program = new ExternalTexture(ExternalTexture.TextureTarget.TEXTURE_EXT);
        r.drawProgram = program;
        // This one texture id is shared by the drawer and the SurfaceTexture below, so both use
        // the same external texture.
        int textureId = program.createTexture();
        TextureDrawer drawer = r.videoRenderer;
        drawer.textureId = textureId;
        // Identity model transform applied onto the drawer's matrix.
        float[] model = new float[16];
        Matrix.setIdentityM(model, 0);
        Matrix.setIdentityM(model, 0);
        Matrix.translateM(model, 0, 0.0F, 0.0F, 0.0F);
        Matrix.rotateM(model, 0, 0.0F, 0.0F, 0.0F, 1.0F);
        Matrix.scaleM(model, 0, 1.0F, 1.0F, 1.0F);
        float[] transform = drawer.modelViewMatrix;
        // multiplyMM's result must not overlap its inputs, so the current matrix is cloned first.
        // Translating by 0, rotating by 0 degrees and scaling by 1 leaves model as identity, so
        // the drawer's matrix keeps its value.
        Matrix.multiplyMM(transform, 0, transform.clone(), 0, model, 0);
        // The SurfaceTexture is kept across runs; only the first run creates it from the texture
        // id, and later runs reattach it to the new texture id.
        if (r.cameraTexture == null) {
            r.cameraTexture = new SurfaceTexture(textureId);
        } else {
            // A SurfaceTexture is attached to one GL texture at a time, so it must detach before
            // attaching to the new id.
            r.cameraTexture.detachFromGLContext();
            r.cameraTexture.attachToGLContext(textureId);
        }
        // New frames call renderer.frameListener. The buffer size comes from
        // VideoConfig.previewSize, a separate source from the VideoFormats size that shaped the
        // drawer.
        r.cameraTexture.setOnFrameAvailableListener(r.frameListener);
        Size defaultBufferSize = VideoConfig.previewSize;
        r.cameraTexture.setDefaultBufferSize(defaultBufferSize.getWidth(), defaultBufferSize.getHeight());
        // A draw is requested first, then four runnables are handed to the GL thread in this
        // order.
        r.requestDraw();
        r.runOnGlThread(new ViewRunnable(r, 0));
        r.runOnGlThread(new ActionRunnable5(r, 3));
        r.runOnGlThread(new ActionRunnable3(r, 1));
        r.runOnGlThread(new DeferredActionRunnable(r, 0));
    }
}
