/*
 * Stores a changed USB device on the recorder controller and flags a pending retry when that
 * non-null device lacks USB permission. It then dismisses and drops the controller's USB dialog,
 * which must be set.
 */
package app.media;

import android.hardware.usb.UsbDevice;

public final class UsbDeviceListener {
    public final RecorderController controller;
    public UsbDeviceListener(RecorderController controller) {
        this.controller = controller;
    }

    public final void onDeviceChanged(UsbDevice param) {
        RecorderController controller = this.controller;
        controller.selectedUsbDevice = param;
        boolean req = false;
        if (param != null)
            req = ! controller.mUSBMonitor.hasPermission(param);
        controller.retryPending = req;
        controller.usbDialog.dismiss();
        controller.usbDialog = null;
    }
}
