package camera.video;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Size;

import obtetec.poc_3dinnotech.app.App;

/**
 * Sizes and encoder formats derived from the VideoConfig settings.
 */
public final class VideoFormats {
    /** Seconds between key frames. */
    public static final int KEY_FRAME_INTERVAL = 1;

    private VideoFormats() {
    }

    /** The size the camera delivers, as set in VideoConfig. */
    public static Size getPreviewSize() {
        return VideoConfig.previewSize;
    }

    /**
     * The size the encoder writes. When the graphics are drawn with OpenGL a size above 720p is
     * encoded at 720p.
     */
    public static Size getOutputSize() {
        Size size = VideoConfig.previewSize;
        if (App.self().shouldUseOpenGlGraphicsMode() && size.getWidth() > VideoConfig.size720p.getWidth()) {
            return VideoConfig.size720p;
        }
        return size;
    }

    /**
     * An encoder format fed from a surface, at the configured rate and bitrate. With portrait set
     * and a sensor turned by 90 or 270 degrees, width and height are swapped so the picture is
     * encoded upright.
     */
    public static MediaFormat createVideoFormat(int sensorOrientation, String mime, boolean portrait) {
        Size size = getOutputSize();
        int width = size.getWidth();
        int height = size.getHeight();
        if (portrait && (sensorOrientation == 90 || sensorOrientation == 270)) {
            width = size.getHeight();
            height = size.getWidth();
        }
        MediaFormat format = MediaFormat.createVideoFormat(mime, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, VideoConfig.bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, VideoConfig.frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, KEY_FRAME_INTERVAL);
        return format;
    }

    /** The id of the first back-facing camera, or null when there is none. */
    public static String findBackCameraId(Context context) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    return id;
                }
            }
        } catch (CameraAccessException e) {
            return null;
        }
        return null;
    }
}
