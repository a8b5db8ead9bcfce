// Stand-in for the serenegiant UVC camera library (UVCCamera / libcommon), because that library is
// not served by the registry. Watches network connectivity; this stand-in watches nothing.
package com.serenegiant.net;

public class ConnectivityHelper {
    /** This stand-in registers no network callback, so there is nothing to unregister. */
    public void release() {
    }
}
