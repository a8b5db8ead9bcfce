/*
 * Plain holder for the video source and codec details filled in by VideoInfoTask. equals compares
 * all five fields, so two results can be checked for a change.
 */
package app.camera2;

public final class VideoInfo {

    public int width;
    public int height;
    public int frameRate;
    public int interlaced;
    /**
     * Set to 0 when the codec reported by VideoInfoTask is "H264" and to 1 otherwise.
     */
    public int nonH264;

    public VideoInfo() {
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result;

        if (!(obj instanceof VideoInfo)) {
            result = false;
        } else {
            VideoInfo info = (VideoInfo) obj;
            if (info.frameRate == frameRate && info.width == width && info.height == height &&
                    info.nonH264 == nonH264 && info.interlaced == interlaced) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * The argument is ignored, and every field stays 0.
     */
    public VideoInfo(int ignored) {
    }
}
