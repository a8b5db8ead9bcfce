/*
 * Background work for the apply button, run on the fragment's timer thread. For each loaded modem
 * it either adds a WWAN connection with the typed APN or, when the APN field is empty, forgets the
 * modem's connection. It then changes the scan mode if the toggle no longer matches the loaded
 * state. A pause follows each router request, and a long final pause comes before a forwarding
 * refresh. The accumulated flags then go to ApplyResultRunnable on the UI thread.
 */
package app.settings;

import app.camera2.CellularInfo;
import app.camera2.PortForwarder;
import app.config.MiscUtils;
import app.layout.ViewUtils;

import android.widget.EditText;
import android.widget.ToggleButton;

import java.io.IOException;
import java.net.URL;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApplyTask extends TimerTask {
    public final ApplyClickListener listener;
    /**
     * Both flags start true and are ANDed with each step's outcome, so one failure keeps them
     * false for the rest of the run; e.g. add ok, add failed, add ok leaves addedOk false.
     */
    public boolean addedOk = true;
    public boolean toggledOk = true;

    public ApplyTask(ApplyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        boolean thisAddOk, thisToggleOk;

        ModemDialogFragment modemDialogFragment = listener.fragment;
        for (String key : modemDialogFragment.modems.keySet()) {
            CellularInfo sensor = modemDialogFragment.modems.get(key);
            String modemDevice = sensor.deviceName;
            boolean only3g = sensor.is3gNetwork;
            EditText apn = modemDialogFragment.pairViews.get(key).first;
            ToggleButton only3gNew = modemDialogFragment.pairViews.get(key).second;
            // Modems with a null device name or missing row views are skipped entirely and touch
            // neither flag.
            if (modemDevice != null && apn != null && only3gNew != null) {
                if (!ViewUtils.isTextEmpty(apn)) {
                    String apnName = apn.getText().toString();
                    try {
                        String hostAddress = modemDialogFragment.router.deviceAddress.getHostAddress();
                        // The form body sends the device name as DeviceObject, the map key as
                        // Title and the typed APN; a JSON reply whose Result is 200 counts as
                        // success.
                        String response = PortForwarder.sendRequest(MiscUtils.openConfiguredConnection(new URL(PortForwarder.buildApiUrl(hostAddress) + "addWWanConnection.lua")),
                                "DeviceObject=" + modemDevice + "&Title=" + key + "&Type=gsm&AutoConnect=1&GSM_APN=" + apnName
                                + "&GSM_Number=*#99#");
                        thisAddOk = new JSONObject(response).getInt("Result") == 200;
                    }
                    catch (IOException | JSONException e) {
                        e.printStackTrace();
                        // A network or parse error counts as a failed step and does not end the
                        // loop.
                        thisAddOk = false;
                    }
                    thisAddOk &= addedOk;
                    addedOk = thisAddOk;

                    try {
                        Thread.sleep(2000);
                    }
                    catch (InterruptedException e) {
                        // An interrupted pause is only logged, and the loop goes on with the next
                        // request.
                        e.printStackTrace();
                    }
                }
                else {
                    try {
                        String hostAddress = modemDialogFragment.router.deviceAddress.getHostAddress();
                        String response = PortForwarder.sendRequest(MiscUtils.openConfiguredConnection(new URL(PortForwarder.buildApiUrl(hostAddress) + "forgetWWanConnection.lua")),
                                "Object=" + modemDevice);
                        thisAddOk = new JSONObject(response).getInt("Result") == 200;
                    }
                    catch (IOException | JSONException e) {
                        e.printStackTrace();
                        thisAddOk = false;
                    }
                    thisAddOk &= addedOk;
                    addedOk = thisAddOk;

                    try {
                        Thread.sleep(2000);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // A scan mode is sent only when the toggle differs from the state loaded earlier:
                // mode 3 when switched on, mode 1 when switched off; an unchanged toggle sends
                // nothing and leaves toggledOk as it was.
                if (!only3g && only3gNew.isChecked()) {
                    thisToggleOk = modemDialogFragment.router.setNetworkScanMode(3, key);
                    thisToggleOk &= toggledOk;
                    toggledOk = thisToggleOk;

                    try {
                        Thread.sleep(2000);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                else if (only3g && !only3gNew.isChecked()) {
                    thisToggleOk = modemDialogFragment.router.setNetworkScanMode(1, key);
                    thisToggleOk &= toggledOk;
                    toggledOk = thisToggleOk;

                    try {
                        Thread.sleep(2000);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        try {
            // Blocks the timer thread for 25 seconds, so any task queued on the same timer
            // meanwhile waits behind it.
            Thread.sleep(25000);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }

        modemDialogFragment.router.refreshForwarding();

        // Posted to the UI thread because the result runnable shows an alert and may dismiss the
        // fragment.
        modemDialogFragment.activity.runOnUiThread(new ApplyResultRunnable(this));
    }
}
