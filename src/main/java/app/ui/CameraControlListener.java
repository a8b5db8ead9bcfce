/*
 * Callback for camera control options: applyOption takes an option plus an optional flag, and
 * selectOption passes null for that flag.
 */
package app.ui;

public interface CameraControlListener {

    public enum CameraOption {
        NONE,
        ZOOM,
        WB,
        SOUND_LEVELS,
        VIDEO_OPTIONS,
        BITRATE,
        AUDIO_SRC_DLG,
        GRAPHICS_DLG,
        SUB_CAM,
        GAIN_CONTROL,
        CHAT_OVERLAY
    }

    void applyOption(CameraOption cameraOption, Boolean bool);

    default void selectOption(CameraOption cameraOption) {
        applyOption(cameraOption, null);
    }
}
