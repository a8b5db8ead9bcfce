/*
 * Dialog for viewing and editing modem APNs and 3G-only toggles. Network work runs as tasks on one
 * Timer: LoadModemsTask fills modems, and BuildRowsRunnable renders rows and records their views
 * in pairViews. ApplyTask reads both and reports through ApplyResultRunnable. Buttons are disabled
 * while a task runs and re-enabled when rows are built.
 */
package app.settings;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.camera2.CellularInfo;
import app.camera2.PortForwarder;
import obtetec.poc_3dinnotech.R;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ModemDialogFragment extends DialogFragment
{
    /**
     * Row views per modem, keyed like modems; ApplyTask reads the typed APN and toggle state from
     * here.
     */
    public final HashMap<String, Pair<EditText, ToggleButton>> pairViews = new HashMap<>();
    /**
     * A Timer runs its tasks one at a time on a single thread, so load and apply tasks never
     * overlap.
     */
    public final Timer timer = new Timer();

    public FragmentActivity activity;
    public HashMap<String, CellularInfo> modems = new HashMap<>();
    public PortForwarder router;

    public View refreshButton, cancelButton, applyButton;
    public RelativeLayout loadingView;
    public View loadingProgress;

    /**
     * Set by show and cleared by dismiss, including the dismiss ApplyResultRunnable does after a
     * successful apply.
     */
    public boolean shown = false;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Back presses and outside touches cannot close the dialog; it closes through cancel or a
        // fully successful apply.
        setCancelable(false);

        @SuppressLint("InflateParams") LinearLayout dialogLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.modem_list, null);
        dialogLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        builder.setView(dialogLayout);

        final AlertDialog alertDialog = builder.create();

        final LinearLayout modemList = dialogLayout.findViewById(R.id.modem_list);

        loadingView = dialogLayout.findViewById(R.id.waiting);

        refreshButton = dialogLayout.findViewById(R.id.refresh_list);
        //noinspection Convert2Lambda
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadModems(alertDialog, modemList);
            }
        });

        cancelButton = dialogLayout.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButtonsEnabled(false);

                dismiss();
            }
        });

        applyButton = dialogLayout.findViewById(R.id.apply);
        applyButton.setOnClickListener(new ApplyClickListener(this));

        // Must come after the three buttons are looked up, since loadModems disables them all.
        loadModems(alertDialog, modemList);

        return alertDialog;
    }

    public final void loadModems(final Dialog alertDialog, final LinearLayout modemList) {
        setButtonsEnabled(false);
        // Old rows are removed so a refresh rebuilds the list from scratch.
        modemList.removeAllViews();
        loadingView.setVisibility(View.VISIBLE);
        // Looked up here, so it is set before the apply button can be pressed.
        loadingProgress = loadingView.findViewById(R.id.progress);
        // The progress bar stays hidden while loading and is shown during apply.
        loadingProgress.setVisibility(View.GONE);
        LoadModemsTask loadModems = new LoadModemsTask(this, modemList, alertDialog);
        timer.schedule(loadModems, 0);
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        shown = false;
    }

    public final void setButtonsEnabled(boolean enabled) {
        applyButton.setEnabled(enabled);
        cancelButton.setEnabled(enabled);
        refreshButton.setEnabled(enabled);
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        shown = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued behind any pending load or apply task, so those still finish before the thread ends.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
            }
        }, 0);
    }
}
