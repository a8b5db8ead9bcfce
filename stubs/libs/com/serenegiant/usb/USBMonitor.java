// Stand-in for the serenegiant UVC camera library (UVCCamera / libcommon), because that library is
// not served by the registry. The USB monitor finds no device: the device list is always empty, so no
// listener call ever comes.
package com.serenegiant.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.util.Log;

import java.util.Collections;
import java.util.List;

public final class USBMonitor {
    private static final String TAG = "USBMonitor";
    private final OnDeviceConnectListener listener;
    private boolean registered;

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        this.listener = listener;
    }

    public synchronized void register() {
        registered = true;
    }

    public synchronized void unregister() {
        registered = false;
    }

    public synchronized boolean isRegistered() {
        return registered;
    }

    /** No USB video device can be found through this stand-in. */
    public List<UsbDevice> getDeviceList() {
        return Collections.emptyList();
    }

    public boolean hasPermission(UsbDevice device) {
        return false;
    }

    /** Without a device nothing can be granted; the request is refused at once. */
    public boolean requestPermission(UsbDevice device) {
        if (device != null) listener.onCancel(device);
        return true;
    }

    /** Opening needs the native UVC driver, which this stand-in does not have. */
    public UsbControlBlock openDevice(UsbDevice device) throws SecurityException {
        Log.w(TAG, "no UVC driver: cannot open " + device);
        throw new SecurityException("no UVC driver in this build");
    }

    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onDetach(UsbDevice device);

        void onConnected(UsbDevice device, UsbControlBlock ctrlBlock);

        void onDisconnect(UsbDevice device);

        void onCancel(UsbDevice device);

        void onPermission(UsbDevice device);

        void onError(UsbDevice device, Throwable error);
    }

    /** The open connection to one device; this stand-in never makes one. */
    public static final class UsbControlBlock {
        private final UsbDevice device;

        UsbControlBlock(UsbDevice device) {
            this.device = device;
        }

        public UsbDevice getDevice() {
            return device;
        }
    }
}
