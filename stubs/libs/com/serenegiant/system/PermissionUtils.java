// Stand-in for the serenegiant UVC camera library (UVCCamera / libcommon), because that library is
// not served by the registry. Reports the answers of a runtime permission request.
package com.serenegiant.system;

import java.util.Map;

public class PermissionUtils {
    /** Reports each permission's answer to callback. */
    public static void onPermissionsResult(PermissionCallback callback, Map<String, Boolean> results) {
        if (callback == null || results == null) return;
        for (Map.Entry<String, Boolean> e : results.entrySet()) {
            if (Boolean.TRUE.equals(e.getValue())) {
                callback.onPermissionGranted(e.getKey());
            } else {
                callback.onPermissionDenied(e.getKey());
            }
        }
    }

    public interface PermissionCallback {
        void onPermissionGranted(String permission);

        void onPermissionDenied(String permission);
    }
}
