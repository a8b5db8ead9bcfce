package app.media;

/**
 * Run after the camera mode changed (CameraModeSelector): the preview transform depends on the
 * camera type, so it is applied again.
 */
public final class RecorderAction implements Runnable {
    public final RecorderController controller;
    public final int action;

    public RecorderAction(RecorderController controller, int action) {
        this.controller = controller;
        this.action = action;
    }

    @Override
    public final void run() {
        controller.updatePreviewRotation();
    }
}
