// Stand-in for the serenegiant UVC camera library (UVCCamera / libcommon), because that library is
// not served by the registry. Reports the answer of the screen-capture permission screen.
package com.serenegiant.media;

import android.content.Intent;

public class ScreenCaptureUtils {
    public interface ScreenCaptureCallback {
        /** data is the permission screen's answer, or null when the user refused. */
        void onResult(Intent data);
    }
}
