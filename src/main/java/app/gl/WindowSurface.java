/*
 * Wraps an Android Surface as an EGL window surface on EglSurfaceBase, resetting base fields
 * before creation and dropping the Surface reference after release.
 */
package app.gl;

import android.opengl.EGL14;
import android.view.Surface;

public final class WindowSurface extends EglSurfaceBase {
    public Surface surface;

    public WindowSurface(EglCore eglCore, Surface surface) {
        eglSurface = EGL14.EGL_NO_SURFACE;
        width = -1;
        height = -1;
        this.eglCore = eglCore;
        createWindowSurface(surface);
        this.surface = surface;
    }

    public final void releaseSurface() {
        release();
        if (this.surface != null) {
            this.surface = null;
        }
    }
}
