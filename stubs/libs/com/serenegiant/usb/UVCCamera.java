// Stand-in for the serenegiant UVC camera library (UVCCamera / libcommon), because that library is
// not served by the registry. There is no native UVC driver here, so a camera cannot be opened: open()
// throws, and a camera that was never opened offers no sizes and shows nothing.
package com.serenegiant.usb;

import android.hardware.usb.UsbDevice;
import android.view.Surface;

import java.util.Collections;
import java.util.List;

public class UVCCamera {
    private USBMonitor.UsbControlBlock ctrlBlock;

    public synchronized void open(USBMonitor.UsbControlBlock ctrlBlock) {
        if (ctrlBlock == null) throw new IllegalArgumentException("no control block");
        throw new UnsupportedOperationException("no UVC driver in this build");
    }

    public UsbDevice getDevice() {
        return ctrlBlock != null ? ctrlBlock.getDevice() : null;
    }

    /** The sizes for one frame type (4 MJPEG, 6 YUV); none without an open camera. */
    public List<Size> getSupportedSizeList(int type) {
        return Collections.emptyList();
    }

    public void setPreviewSize(int width, int height, int frameRate, int frameFormat) {
        throw new IllegalArgumentException("camera not open: no preview size " + width + "x" + height);
    }

    public void setExposurePriority(int priority) {
    }

    public void setScanMode(int mode) {
    }

    public void setPreviewDisplay(Surface surface) {
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    public void setStatusCallback(IStatusCallback callback) {
    }

    public void setButtonCallback(IButtonCallback callback) {
    }

    public synchronized void close() {
        ctrlBlock = null;
    }

    public synchronized void destroy() {
        close();
    }
}
