/*
 * Owns an EGL display, config and context. chooseConfig asks the display for one RGBA config,
 * optionally recordable. release unbinds and tears everything down, then resets the fields.
 * finalize calls release while a display is still held.
 */
package app.gl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;

public final class EglCore {
    public static final int FLAG_NONE = 0;
    public EGLConfig config;
    public EGLContext context;
    public EGLDisplay display;
    public boolean released;

    /**
     * Reads one error code: 12288 returns quietly, any other value throws with the code in hex;
     * the loop never runs a second pass.
     */
    public static void checkEglError(String msg) {
        int error;
        while (true) {
            error = EGL14.eglGetError();
            if (error == 12288) {
                return;
            }
            throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }

    public final EGLConfig chooseConfig(int flags, int version) {
        // Versions 3 and above request renderable type 68, lower versions 4.
        int openglApi = version >= 3 ? 68 : 4;
        int[] attribList = new int[]{12324, 8, 12323, 8, 12322, 8, 12321, 8, 12352, openglApi, 12344, 0, 12344};
        if ((flags & 1) != 0) {
            // Replace the first terminator with the recordable attribute.
            attribList[10] = 12610;
            attribList[11] = 1;
        }
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // If the call succeeds but matches no config, configs[0] stays null, so callers can get
        // null either way.
        if (EGL14.eglChooseConfig(this.display, attribList, 0, configs, 0, 1, numConfigs, 0)) {
            return configs[0];
        }
        return null;
    }

    /**
     * The EGL calls run only while a display is held; afterwards the fields are reset, so a second
     * call, including the one from finalize, skips them.
     */
    public final void release() {
        this.released = true;
        if (this.display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(this.display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(this.display, this.context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(this.display);
        }
        this.display = EGL14.EGL_NO_DISPLAY;
        this.context = EGL14.EGL_NO_CONTEXT;
        this.config = null;
    }

    @Override
    public final void finalize() throws Throwable {
        try {
            if (this.display != EGL14.EGL_NO_DISPLAY) {
                release();
            }
        } finally {
            super.finalize();
        }
    }
}
