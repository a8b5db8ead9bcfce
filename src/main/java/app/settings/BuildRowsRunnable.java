/*
 * Builds the modem rows on the UI thread after LoadModemsTask has filled the fragment's map. Each
 * modem gets a row with its operator, an editable APN and a toggle, and those views are stored in
 * pairViews under the modem's key for ApplyTask. An empty map yields a single placeholder row
 * instead.
 */
package app.settings;

import app.camera2.CellularInfo;
import obtetec.poc_3dinnotech.R;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.concurrent.atomic.AtomicInteger;

public final class BuildRowsRunnable implements Runnable {
    public final LoadModemsTask task;

    public BuildRowsRunnable(LoadModemsTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        final Dialog alertDialog = task.dialog;
        final LinearLayout modemList = task.layout;
        ModemDialogFragment fragment = task.fragment;
        if (fragment.modems.size() > 0) {
            // Shared by every row's EmptyFieldWatcher, so the apply button can track how many APN
            // fields in the whole list are empty.
            final AtomicInteger emptyFields = new AtomicInteger(0);
            for (String key : fragment.modems.keySet()) {
                CellularInfo sensor = fragment.modems.get(key);
                @SuppressLint("InflateParams") LinearLayout row = (LinearLayout) fragment.activity.getLayoutInflater().inflate(R.layout.modem_row, null);
                TextView operator = row.findViewById(R.id.operator);
                String operatorName = sensor.operatorName;
                String apn = sensor.apn;
                operator.setText(operatorName != null && !operatorName.isEmpty() ? sensor.operatorName : "<Unknown operator>");
                EditText apnText = row.findViewById(R.id.apn_text);
                // A null APN is turned into an empty string, so the field and the empty count
                // treat null and empty alike.
                apn = apn != null && !apn.isEmpty() ? apn : "";
                apnText.setText(apn);
                if (apn.isEmpty()) {
                    emptyFields.incrementAndGet();
                }
                // Added after setText, so the initial fill is counted once here and not again by
                // the watcher.
                apnText.addTextChangedListener(new EmptyFieldWatcher(this, emptyFields));
                ToggleButton only3g = row.findViewById(R.id.only3g);
                only3g.setChecked(sensor.is3gNetwork);
                fragment.pairViews.put(key, new Pair<>(apnText, only3g));
                modemList.addView(row);
                fragment.loadingView.setVisibility(View.GONE);
            }
            // Apply is shown unless every APN is empty; e.g. three modems with two empty APNs give
            // 2 != 3, so it is visible, while three empty give 3 == 3, so it is hidden.
            fragment.applyButton.setVisibility(emptyFields.get() != fragment.modems.size() ? View.VISIBLE : View.GONE);
        }
        else {
            @SuppressLint("InflateParams") LinearLayout row = (LinearLayout) fragment.activity.getLayoutInflater().inflate(R.layout.empty_row, null);
            modemList.addView(row);
            fragment.loadingView.setVisibility(View.GONE);
            fragment.applyButton.setVisibility(View.GONE);
        }

        // Re-enables all three buttons, apply included even when it is hidden.
        fragment.setButtonsEnabled(true);

        if (alertDialog.getWindow() != null) {
            // Let the soft keyboard open for the APN fields
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
    }
}
