package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import app.media.UsbDeviceListener;
import app.ui.dialogs.DispatchRunnable2;

/**
 * USB camera picker. Lists the USB devices attached when the dialog is created; a pick hands that
 * device to listener, cancel hands it null. listener must be set before the dialog is shown.
 */
public final class FragmentHolder extends DialogFragment {
    public UsbDeviceListener listener;

    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(Bundle bundle) {
        UsbManager usbManager = (UsbManager) requireContext().getSystemService(Context.USB_SERVICE);
        final List<UsbDevice> devices = new ArrayList<>(usbManager.getDeviceList().values());
        String[] names = new String[devices.size()];
        for (int i = 0; i < names.length; i++) {
            UsbDevice device = devices.get(i);
            // Devices that report no product name are listed by their bus path.
            names[i] = device.getProductName() != null ? device.getProductName() : device.getDeviceName();
        }
        return new AlertDialog.Builder(requireContext())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDeviceChanged(devices.get(which));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDeviceChanged(null);
                    }
                })
                .create();
    }

    @Override // androidx.fragment.app.DialogFragment
    public final void onStart() {
        super.onStart();
        // The window is laid out once its decor view exists, so the layout change is posted.
        getDialog().getWindow().getDecorView().post(new DispatchRunnable2(this, 9));
    }
}
