package graphics;

import obtetec.poc_3dinnotech.app.App;

/**
 * Background task run after a login while graphics mode is selected: graphic options that the
 * device can't use (no OpenGL, or an external camera) are removed when the user chose that in the
 * settings. kind tells the call sites apart.
 */
public final class GraphicsModeTask implements Runnable {
    public final int kind;

    public GraphicsModeTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        App.self().removeGraphicOptions();
    }
}
