package camera.video;

import android.util.Size;

/**
 * The video settings the camera, the encoders and the device link run with. The master screen
 * loads them from the preferences; the settings and size dialogs change them while it runs.
 */
public final class VideoConfig {
    public static final Size sizeVga = new Size(640, 480);
    public static final Size sizeNtsc = new Size(720, 480);
    public static final Size sizePal = new Size(720, 576);
    public static final Size size720p = new Size(1280, 720);
    public static final Size size1080p = new Size(1920, 1080);
    public static final Size size4k = new Size(3840, 2160);

    /** Frame rates by the index stored as pref_fps. */
    public static final int[] FRAME_RATES = {60, 50, 30, 25, 24};
    /** Maximum bitrates in bit/s by the index stored as pref_bitrate_max. */
    public static final int[] BITRATES = {2000000, 4000000, 6000000, 8000000};

    /** The stream type (pref_stream_type): up to 2 the stream goes live, above it does not. */
    public static int mode = 0;
    public static int frameRate = 30;
    public static Size previewSize = size1080p;
    /** Maximum video bitrate in bit/s. */
    public static int bitrate = BITRATES[1];
    /** Index of the video codec in the codec list (pref_video_codec): H.264 or H.265. */
    public static int switchState = 0;
    /** Index of the audio codec in the codec list (pref_audio_codec). */
    public static int audioCodec = 0;
    /** Scan mode of a USB camera (pref_wifi_camera_scan_mode): 1 is interlaced. */
    public static int rotation = 0;
    /** Buffer delay of the device link in ms (pref_bq_delay). */
    public static short delay = 100;
    /** How many times a packet is sent over the device link. */
    public static short shift = 1;
    /** The low-latency stream type sends no retransmissions. */
    public static boolean lowLatency = false;
    /** Time in ms a live session may wait for the streaming server's word that it has sufficient data. */
    public static long limit = 10000L;

    private VideoConfig() {
    }

    public static void setFpsIndex(int fpsIndex) {
        frameRate = FRAME_RATES[fpsIndex];
    }

    /**
     * Size index 0 is standard definition, whose size follows the rate: 640x480 at 30 fps and
     * below, 720x576 at 50 and 720x480 at 60. 1 is 720p, 2 is 1080p and 3 is 4K.
     */
    public static void setVideoSize(int sizeIndex, int fpsIndex) {
        switch (sizeIndex) {
            case 0:
                int rate = FRAME_RATES[fpsIndex];
                previewSize = rate == 50 ? sizePal : rate == 60 ? sizeNtsc : sizeVga;
                break;
            case 1:
                previewSize = size720p;
                break;
            case 2:
                previewSize = size1080p;
                break;
            case 3:
                previewSize = size4k;
                break;
            default:
                break;
        }
    }

    public static void setBitrate(int bitrateIndex) {
        bitrate = BITRATES[bitrateIndex];
    }
}
