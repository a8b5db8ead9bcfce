/*
 * Renders camera frames with OpenGL ES on a dedicated HandlerThread, drawing each frame plus
 * sprite overlays to an on-screen preview surface and to an output window surface whose frames get
 * presentation timestamps. initCamera starts or reuses the GL thread and blocks in runBlocking
 * until EGL setup has produced the camera SurfaceTexture. Each new frame then fires frameListener,
 * which queues a DeferredAction of kind 0 that hops onto the GL thread. drawFrame rebuilds the
 * matrices when the preview size changes before drawing, and release tears everything down on the
 * GL thread. The static weak instance points at the most recently constructed renderer.
 */
package app.dispatch;

import app.config.SafeRunner;
import app.gl.Drawable2d;
import app.gl.ClockSync;
import app.gl.EglCore;
import app.gl.ExternalTexture;
import app.gl.TextureDrawer;
import app.gl.WindowSurface;
import app.tasks.CallbackAdapter;
import camera.video.VideoFormats;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Optional;

import obtetec.poc_3dinnotech.open_gl.views.sprites.Sprite;
import obtetec.poc_3dinnotech.open_gl.views.sprites.SpriteManager;

public final class CameraRenderer {
    /**
     * Weak, so it never keeps a renderer alive; getInstance returns null before any renderer is
     * built or after the latest one is collected.
     */
    public static WeakReference<CameraRenderer> instance = new WeakReference<>(null);
    public final Context context;
    public EglCore eglDisplay;
    public SurfaceTexture cameraTexture;
    public Handler glHandler;
    public ExternalTexture drawProgram;
    public HandlerThread glThread;
    /**
     * Set by release and checked in requestDraw, so no draws are queued after teardown starts.
     */
    public boolean released;
    public WindowSurface windowSurface;
    public WindowSurface previewSurface = null;
    /**
     * All matrices are 4x4 column-major arrays for android.opengl.Matrix; textureMatrix is
     * refilled from the camera SurfaceTexture on every frame.
     */
    public final float[] textureMatrix = new float[16];
    /**
     * projectionMatrix draws video on the preview, previewMatrix places sprites there,
     * mirrorMatrix draws video on the output surface and fullMatrix places sprites on it;
     * updateMatrices rebuilds all four.
     */
    public final float[] projectionMatrix = new float[16];
    public boolean mirrored;
    public final float[] mirrorMatrix = new float[16];
    public final float[] previewMatrix = new float[16];
    public final float[] fullMatrix = new float[16];
    public Surface outputSurface = null;
    /**
     * Replaced with a fresh unsynced ClockSync, type 0 and offset 0, whenever a new output surface
     * is set.
     */
    public ClockSync encodeConfig;
    /**
     * All four sizes start at -1, which no real preview size matches, so the first drawFrame
     * always treats the size as changed and runs updateMatrices.
     */
    public int viewWidth;
    public int viewHeight;
    public int textureWidth;
    public int textureHeight;
    public SpriteManager sprites;
    public TextureDrawer videoRenderer;
    /**
     * SurfaceTexture may call this on any thread, so it only forwards the frame to the GL thread.
     */
    public final SurfaceTexture.OnFrameAvailableListener frameListener;
    public Surface inputSurface = null;


    // ---------- Singleton ----------

    public CameraRenderer(Context context) {
        sprites = new SpriteManager();
        sprites.sprites = new ArrayList<>();
        viewWidth = viewHeight = textureWidth = textureHeight = -1;
        frameListener = _surfaceTexture -> runOnGlThread(new DeferredAction(this, 0));
        released = false;
        this.context = context;
        sprites.context = context;
        // Each construction repoints the static instance, so the newest renderer wins.
        instance = new WeakReference<>(this);
    }


    // ---------- Public API ----------

    public static CameraRenderer getInstance() { return instance.get(); }

    public SurfaceTexture initCamera(Surface outputSurface, boolean mirrored, Surface inputSurface) {
        // Locked on the class, so two concurrent calls cannot start two GL threads.
        synchronized (CameraRenderer.class) {
            // A thread that release has quit is replaced, so the renderer can be set up again
            // after teardown.
            if (glThread == null || !glThread.isAlive()) {
                glThread = new HandlerThread("glHandlerThread");
                glThread.start();
                glHandler = new Handler(glThread.getLooper());
            }
            // Blocks until EGL setup has run on the GL thread; a throwable from it is rethrown
            // here as an Error.
            runBlocking(new EglSetupRunnable(this, mirrored, outputSurface, inputSurface));
            // Setup is expected to have created the camera texture; if it has not, this fails fast
            // instead of returning null.
            if (cameraTexture == null) throw new AssertionError((Object) "mCameraTexture == null");
            return cameraTexture;
        }
    }

    public void requestDraw() {
        // Draw requests are dropped when EGL is missing or released, or after release.
        if (eglDisplay != null && !eglDisplay.released && !released) {
            runOnGlThread(new OverlayActionRunnable(this, 0));
        }
    }

    public void releaseSurface() {
        // Clearing the reference first makes drawFrame skip the output pass.
        outputSurface = null;
        WindowSurface ws = windowSurface;
        if (ws != null) {
            ws.releaseSurface();
            windowSurface = null;
        }
    }

    /**
     * Tears the renderer down: marks it released, so later draw requests are dropped, then on the GL
     * thread releases the output and preview surfaces, the GL program, the camera texture, the
     * sprites and the EGL core, each on its own so one failure does not stop the rest. The GL
     * thread quits once that work has run.
     */
    public void release() {
        // Set before posting, so requestDraw stops queueing work while teardown is pending.
        released = true;
        runOnGlThread(() -> SafeRunner.runAllSafely(
                new EventDispatcher(this, 0),
                new CallbackAdapter(this, 1),
                new ActionDispatcher(this, 0),
                new ActionAdapter(this, 0),
                new MultiActionListener(this, 0),
                new ComboDispatcher(this, 0)));
        glThread.quitSafely();
    }

    public void setOutputSurface(Surface outputSurface) {
        // The same surface with a live window surface is a no-op; a new surface, or no window
        // surface yet, rebuilds it.
        if (windowSurface != null && outputSurface == this.outputSurface) return;
        this.outputSurface = outputSurface;
        // Runs the same first teardown step that release uses, before a new WindowSurface is built
        // on the current EGL core.
        SafeRunner.runAllSafely(new EventDispatcher(this, 0));
        windowSurface = new WindowSurface(eglDisplay, outputSurface);
        ClockSync config = new ClockSync();
        config.type = 0;
        config.offset = 0;
        config.synced = false;
        encodeConfig = config;
    }


    // ---------- Rendering ----------

    public void updateMatrices() {
        Size previewSize = VideoFormats.getPreviewSize();
        // View and texture sizes both follow the preview size, which is what drawFrame compares
        // against to detect a change.
        viewWidth = textureWidth = previewSize.getWidth();
        viewHeight = textureHeight = previewSize.getHeight();
        float[] pm = projectionMatrix;
        Matrix.setIdentityM(pm, 0);
        float[] pv = previewMatrix;
        Matrix.setIdentityM(pv, 0);
        float[] mm = mirrorMatrix;
        Matrix.setIdentityM(mm, 0);
        float[] fm = fullMatrix;
        Matrix.setIdentityM(fm, 0);

        WindowSurface ps = previewSurface;
        if (ps != null) {
            // For a 1280x720 preview, textureRatio is about 1.78, xh is 640 and r is 360.
            float textureRatio = (float) viewWidth / viewHeight;
            // The queried surface sizes are not used for the projection
            if (ps.width < 0) {
                int[] values = new int[1];
                EGL14.eglQuerySurface(ps.eglCore.display, ps.eglSurface, EGL14.EGL_WIDTH, values, 0);
            }
            if (ps.height < 0) {
                int[] values = new int[1];
                EGL14.eglQuerySurface(ps.eglCore.display, ps.eglSurface, EGL14.EGL_HEIGHT, values, 0);
            }
            boolean mr = mirrored;
            // Mirrored, the preview uses ortho(360, -360, -640, 640) for 1280x720, then rotates
            // 270 degrees about z; otherwise ortho(-640, 640, 360, -360) flips only y.
            if (mr) {
                float xh = (float) viewWidth / 2, r = xh / textureRatio;
                Matrix.orthoM(pv, 0, r, -r, -xh, xh, -1, 1);
                Matrix.rotateM(pv, 0, 270, 0, 0, 1);
            } else {
                float xh = (float) viewWidth / 2, r = xh / textureRatio;
                Matrix.orthoM(pv, 0, -xh, xh, r, -r, -1, 1);
            }
        }

        float viewRatio = (float) previewSize.getWidth() / previewSize.getHeight();
        // The width is halved in integer arithmetic here, so an odd width such as 1281 gives xh
        // 640 rather than 640.5.
        float xh = previewSize.getWidth() / 2, r = xh / viewRatio;
        // For 1280x720 the projection spans -640..640 by -360..360, centred on the origin in pixel
        // units.
        Matrix.orthoM(pm, 0, -xh, xh, -r, r, -1, 1);

        // Mirrored output swaps the x and y extents and rotates 90 degrees; otherwise it matches
        // the projection.
        if (mirrored) {
            Matrix.orthoM(mm, 0, -r, r, -xh, xh, -1, 1);
            Matrix.rotateM(mm, 0, 90, 0, 0, 1);
        } else {
            Matrix.orthoM(mm, 0, -xh, xh, -r, r, -1, 1);
        }

        // The output sprite matrix flips y, with bottom 360 and top -360 for 1280x720.
        Matrix.orthoM(fm, 0, -xh, xh, r, -r, -1, 1);
    }

    public void drawFrame() {
        if (eglDisplay == null) return;

        boolean widthChanged = false;
        Size resolution = VideoFormats.getPreviewSize();
        // Any change in preview size, or the -1 start values, marks the frame for a rebuild.
        if (resolution.getWidth() != textureWidth || resolution.getHeight() != textureHeight) widthChanged = true;

        if (previewSurface != null) {
            // The viewport matches the preview surface, whose size is queried from EGL when the
            // cached width or height is negative.
            previewSurface.makeCurrent();
            int pw = previewSurface.width;
            if (pw < 0) {
                int[] values = new int[1];
                EGL14.eglQuerySurface(previewSurface.eglCore.display, previewSurface.eglSurface, EGL14.EGL_WIDTH, values, 0);
                pw = values[0];
            }
            int ph = previewSurface.height;
            if (ph < 0) {
                int[] values = new int[1];
                EGL14.eglQuerySurface(previewSurface.eglCore.display, previewSurface.eglSurface, EGL14.EGL_HEIGHT, values, 0);
                ph = values[0];
            }
            GLES20.glViewport(0, 0, pw, ph);
        }

        if (widthChanged) {
            // On a size change, the matrices, the video quad, the camera buffer size and every
            // sprite are updated before the frame is latched.
            updateMatrices();

            Size previewSize = VideoFormats.getPreviewSize();
            videoRenderer.drawable = new Drawable2d(previewSize.getWidth(), previewSize.getHeight());
            cameraTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            for (Sprite s : sprites.sprites) {
                s.resolutionChanged();
            }
        }

        // Latches the newest camera frame into the external texture; its transform matrix is read
        // right after because it belongs to that frame.
        cameraTexture.updateTexImage();

        SurfaceTexture surfaceTexture = cameraTexture;
        float[] tm = textureMatrix;
        surfaceTexture.getTransformMatrix(tm);

        if (previewSurface != null) {
            // Cleared to transparent black, so areas the video quad misses keep nothing from the
            // previous frame.
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            videoRenderer.draw(drawProgram, projectionMatrix, tm);

            Size viewSize = new Size(viewWidth, viewHeight);
            for (Sprite s : sprites.sprites) {
                s.draw(viewSize, previewMatrix);
            }

            EGL14.eglSwapBuffers(previewSurface.eglCore.display, previewSurface.eglSurface);
        }

        // The output pass needs both the window surface and its Surface.
        if (windowSurface == null || outputSurface == null) return;

        windowSurface.makeCurrent();
        // The output viewport uses the preview resolution, not a queried surface size.
        GLES20.glViewport(0, 0, resolution.getWidth(), resolution.getHeight());

        videoRenderer.draw(drawProgram, mirrorMatrix, tm);

        // Sprites reach the output only when a preview surface exists.
        if (previewSurface != null) {
            for (Sprite s : sprites.sprites) {
                s.draw(fullMatrix);
            }
        }

        // Stamps the frame with the current monotonic time in nanoseconds before swapping, giving
        // the consumer of the output surface a timestamp for it.
        EGLExt.eglPresentationTimeANDROID(windowSurface.eglCore.display, windowSurface.eglSurface, System.nanoTime());
        EGL14.eglSwapBuffers(windowSurface.eglCore.display, windowSurface.eglSurface);
    }


    // ---------- Threading ----------

    public void runOnGlThread(Runnable r) {
        // Already on the GL thread, the task runs inline; otherwise it is posted and nobody waits
        // for it.
        if (Looper.myLooper() == glHandler.getLooper()) r.run();
        else {
            SyncRunnable sr = new SyncRunnable(r);
            glHandler.post(sr);
        }
    }

    /**
     * Must not be called on the GL thread itself: the posted task could never run while this loop
     * waits.
     */
    public void runBlocking(Runnable r) {
        SyncRunnable sr = new SyncRunnable(r);
        glHandler.post(sr);
        // Every SyncRunnable shares the class monitor, so the loop re-checks its own done flag
        // after any wake-up, including wake-ups meant for other tasks.
        synchronized (SyncRunnable.class) {
            while (!sr.done) {
                // Interrupts are swallowed and waiting continues until the task finishes.
                try { SyncRunnable.class.wait(); } catch (InterruptedException e) {}
            }
        }
        // A recorded throwable is rethrown on the caller's thread through ErrorRethrower.
        Optional.ofNullable(sr.error).ifPresent(new ErrorRethrower());
    }


    /**
     * Carries a task to the GL thread and records its outcome; error and done are written and read
     * under the SyncRunnable.class monitor.
     */
    public final class SyncRunnable implements Runnable {
        public final Runnable task;
        public Throwable error = null;
        public boolean done = false;

        public SyncRunnable(Runnable r) {
            task = r;
        }

        @Override
        public final void run() {
            synchronized (SyncRunnable.class) {
                // The task runs through SafeRunner.runAllReturningError, and what that returns is
                // kept as error, which runBlocking rethrows when it is not null.
                error = SafeRunner.runAllReturningError(task::run);
                // done is set under the monitor before waiters are woken, so a waiter either sees
                // it or is still waiting when notified.
                done = true;
                // Wakes the threads waiting in runBlocking
                SafeRunner.runAllSafely(new ResourceUtils());
            }
        }
    }

}
