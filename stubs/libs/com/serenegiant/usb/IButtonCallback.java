// Stand-in for the serenegiant UVC camera library (UVCCamera / libcommon), because that library is
// not served by the registry. Told when a camera's button is pressed.
package com.serenegiant.usb;

public interface IButtonCallback {
    void onButton(int button, int state);
}
