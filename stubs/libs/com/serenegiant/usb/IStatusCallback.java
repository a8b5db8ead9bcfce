// Stand-in for the serenegiant UVC camera library (UVCCamera / libcommon), because that library is
// not served by the registry. Told of a camera's status changes.
package com.serenegiant.usb;

public interface IStatusCallback {
    void onStatus(int statusClass, int event, int selector, int statusAttribute, java.nio.ByteBuffer data);
}
