// Stand-in for the serenegiant UVC camera library (UVCCamera / libcommon), because that library is
// not served by the registry. One frame size a UVC camera offers.
package com.serenegiant.usb;

public class Size {
    public int width;
    public int height;
    public int defaultFps;

    public Size(int width, int height, int defaultFps) {
        this.width = width;
        this.height = height;
        this.defaultFps = defaultFps;
    }
}
