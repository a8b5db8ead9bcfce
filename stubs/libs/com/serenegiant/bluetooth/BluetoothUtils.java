// Stand-in for the serenegiant UVC camera library (UVCCamera / libcommon), because that library is
// not served by the registry. Asks the user to switch Bluetooth on and reports the answer.
package com.serenegiant.bluetooth;

import android.app.Activity;

import androidx.activity.result.ActivityResult;

public class BluetoothUtils {
    /** Reports the answer of the "switch Bluetooth on" screen to callback. */
    public void onEnableResult(BluetoothEnableCallback callback, ActivityResult result) {
        if (callback != null) callback.onResult(result != null && result.getResultCode() == Activity.RESULT_OK);
    }

    public interface BluetoothEnableCallback {
        void onResult(boolean enabled);
    }
}
