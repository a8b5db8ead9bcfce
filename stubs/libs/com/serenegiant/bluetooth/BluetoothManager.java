// Stand-in for the serenegiant UVC camera library (UVCCamera / libcommon), because that library is
// not served by the registry. Bluetooth connections; this stand-in opens none, so releasing only stops it.
package com.serenegiant.bluetooth;

import android.util.Log;

public class BluetoothManager {
    public void stop() {
        Log.i("BluetoothManager", "stop: no connection open");
    }

    public void release() {
        stop();
    }
}
