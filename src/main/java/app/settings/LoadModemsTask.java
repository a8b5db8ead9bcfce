/*
 * Runs on the fragment's timer thread to discover modems. It fetches the router's interface list
 * and asks the router for cellular details of each modem-type entry, keyed by device name. The
 * result then goes to BuildRowsRunnable on the UI thread.
 */
package app.settings;

import java.util.Objects;
import app.camera2.CellularInfo;
import app.camera2.PortForwarder;

import android.app.Dialog;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoadModemsTask extends TimerTask {
    public final Dialog dialog;
    public final LinearLayout layout;
    public final ModemDialogFragment fragment;

    public LoadModemsTask(ModemDialogFragment fragment, LinearLayout layout, Dialog dialog) {
        this.fragment = fragment;
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        PortForwarder router = fragment.router;
        // A fresh map each run; on an I/O or JSON error it keeps whatever entries were gathered
        // before the failure, possibly none.
        HashMap<String, CellularInfo> modems = new HashMap<>();
        try {
            JSONArray interfaces = PortForwarder.getNetInterfaces(router.deviceAddress.getHostAddress());
            Objects.requireNonNull(interfaces);
            for (int i = 0; i < interfaces.length(); i++) {
                JSONObject entry = interfaces.getJSONObject(i);
                // Only modem interfaces are listed
                if (entry.getString("Type").equals("MODEM")) {
                    String device = entry.getString("Device");
                    CellularInfo info = router.queryCellularInfo(device, entry.getString("Object"));
                    // Entries the router returns no details for are left out of the list.
                    if (info != null) {
                        modems.put(device, info);
                    }
                }
            }
        }
        catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        // Stored before posting, so the UI runnable reads this run's map.
        fragment.modems = modems;
        fragment.activity.runOnUiThread(new BuildRowsRunnable(this));
    }
}
