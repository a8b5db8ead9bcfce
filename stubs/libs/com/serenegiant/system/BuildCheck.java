// Stand-in for the serenegiant UVC camera library (UVCCamera / libcommon), because that library is
// not served by the registry. Android version checks.
package com.serenegiant.system;

import android.os.Build;

public final class BuildCheck {
    private BuildCheck() {
    }

    public static boolean isAPI34() {
        return Build.VERSION.SDK_INT >= 34;
    }
}
