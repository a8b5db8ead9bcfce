/*
 * Shows a full-width dialog with a transparent window background that lists audio devices, with a
 * mic mute checkbox and a close button. onCreateDialog inflates the layout and checks that the
 * required child views exist. It then builds a BackDismissDialog, fills a DeviceAdapter from
 * AudioSourceManager's current labels and selection, and posts DialogShownEvent; onDismiss posts
 * the matching dismissed event. While resumed the fragment listens to the audio sources monitor
 * and to shared preferences, and onStop removes those listeners. Each listener is created once per
 * fragment, so the same instance that was added can later be removed.
 */
package app.audio.picker;

import app.ui.dialogs.ButtonClickHandler;
import app.ui.dialogs.DeferredActionRunnable;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioDeviceInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.eventbus.EventBus;
import app.component.AudioSourceManager;
import app.events.DialogDismissedEvent;
import app.events.DialogShownEvent;
import app.media.RecorderController;
import app.ui.binding.DialogDeviceBinding;
import app.config.ListenerSet;
import app.config.ValueUtils;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Set;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.app.App;
import androidx.viewbinding.ViewBindings;
import androidx.core.content.ContextCompat;

public class DeviceDialogFragment extends DialogFragment {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Fetched from App when the fragment is constructed.
     */
    public final AudioSourceManager audioSourcesMonitor = App.self().getAudioSrcsMonitor();
    /**
     * Rebuilds the adapter's data when the monitor reports a change; added in onResume and removed
     * in onStop.
     */
    public final DeviceUpdateCallback monitorListener = new DeviceUpdateCallback(this);
    /**
     * Also added to the monitor in onResume and removed in onStop.
     */
    public final DeferredActionRunnable dataListener = new DeferredActionRunnable(this, 9);
    /**
     * Dismisses this dialog on a qualifying camera preference change.
     */
    public final PrefsChangeListener prefsListener = new PrefsChangeListener(this);
    /**
     * adapter and binding are assigned in onCreateDialog. The listeners above dereference them, so
     * those listeners must not fire before the dialog is created.
     */
    public DeviceAdapter adapter;
    public DialogDeviceBinding binding;

    /**
     * Updates the tint color of the mic checkbox.
     */
    public void updateMicTint(boolean isMuted) {
        int color;
        // Muted uses the mic_muted colour resource and unmuted uses plain white. requireContext
        // throws if the fragment is not attached.
        if (isMuted) {
            color = ContextCompat.getColor(requireContext(), R.color.mic_muted);
            binding.micCheckBox.setButtonTintList(ColorStateList.valueOf(color));
        } else {
            color = Color.WHITE;
            binding.micCheckBox.setButtonTintList(ColorStateList.valueOf(color));
        }
    }

    /**
     * DialogFragment calls this before onResume, so binding and adapter already exist when the
     * listeners registered there fire.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // create view hierarchy
        View rootView = getLayoutInflater().inflate(R.layout.dialog_device, null, false);

        // look up the required child views
        DialogDeviceBinding found = null;
        // missingId is updated before each lookup, so when the labelled block is left early it
        // holds the ID of the first view that was not found.
        int missingId;
        lookup:
        {
            missingId = 2131361965;
            RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131361965);
            if (list == null) break lookup;
            missingId = 2131362485;
            if ((TextView) ViewBindings.findChildViewById(rootView, 2131362485) == null) break lookup;
            missingId = 2131362528;
            ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, 2131362528);
            if (closeButton == null) break lookup;
            missingId = 2131362769;
            if ((LinearLayout) ViewBindings.findChildViewById(rootView, 2131362769) == null) break lookup;
            missingId = 2131362770;
            CheckBox micCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, 2131362770);
            if (micCheckBox == null) break lookup;
            missingId = 2131362996;
            if ((TextView) ViewBindings.findChildViewById(rootView, 2131362996) == null) break lookup;
            // Only the root, list, close button and mic checkbox are kept. The other three lookups
            // just ensure the layout contains those views. The root must be a RelativeLayout or
            // the cast fails.
            found = new DialogDeviceBinding((RelativeLayout) rootView, list, closeButton, micCheckBox);
        }
        // For example, if the close button is absent, the block exits with missingId set to its
        // ID, and the exception message carries that view's resource name.
        if (found == null) {
            String resourceName = rootView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = found;
        RelativeLayout layout = binding.root;
        // Makes the root fill the dialog window in both directions.
        ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(lParams);

        // create dialog
        final Dialog dialog = new BackDismissDialog(requireActivity());
        // A window feature must be requested before setContentView, which runs below.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // If the dialog has no window, all styling is skipped, and so is setContentView.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.setContentView(binding.root);
            // The transparent window background leaves only the layout's own drawables visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Full width; the height follows the content.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            // Lay out behind a transparent status bar.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Lays content out behind the status bar, which uses dark icons for a light
            // background.
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // The system draws the status bar colour only with this flag set and the translucent
            // flag cleared, so the transparent colour below takes effect.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // The back key goes through BackDismissDialog, which dismisses directly.
        dialog.setCancelable(true);

        // device rows
        final LinkedHashMap<AudioDeviceInfo, String> devices =
                AudioSourceManager.buildDeviceLabels();
        // DeviceUpdateCallback later clears and refills these same objects, so they are handed to
        // the adapter as is and must be mutable.
        final Collection<AudioDeviceInfo> selectedDevices = AudioSourceManager.selectedDevices();
        final LinearLayoutManager rvMgr =
                new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL,
                        false);
        binding.list.setLayoutManager(rvMgr);
        // When checkCameraSupport returns true, the list is shown with its buttons disabled.
        boolean readOnly = RecorderController.checkCameraSupport();
        adapter = new DeviceAdapter(devices, selectedDevices, readOnly);
        binding.list.setAdapter(adapter);
        // The row count changes as devices come and go.
        binding.list.setHasFixedSize(false);

        updateMicTint(App.self().isMicMuted());

        // buttons
        binding.closeButton.setOnClickListener(new ButtonClickHandler(this, 5));
        // The initial state is set before the listener is attached, so it causes no toast and no
        // second mute call.
        binding.micCheckBox.setChecked(App.self().isMicMuted());
        binding.micCheckBox.setOnCheckedChangeListener(new MicMuteListener(this));
        // Paired with DialogDismissedEvent in onDismiss.
        EventBus.INSTANCE.send(new DialogShownEvent());
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Sent on every dismissal, after the superclass has handled it.
        EventBus.INSTANCE.send(new DialogDismissedEvent());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each registration here has a matching removal in onStop, and updateRegistration follows
        // each change to the monitor's listeners.
        this.audioSourcesMonitor.primaryCallbacks.addListener(this.monitorListener);
        this.audioSourcesMonitor.updateRegistration(false);
        this.audioSourcesMonitor.addCallback(this.dataListener);
        App.self().getPrefs().registerOnSharedPreferenceChangeListener(
                this.prefsListener);
    }

    @Override
    public void onStop() {
        // call superclass method
        super.onStop();

        // Remove our callbacks from the audio sources monitor.
        ListenerSet monitorCallbacks = this.audioSourcesMonitor.primaryCallbacks;
        // Removes directly from the listener set, and only when that set is not empty.
        if (this.monitorListener != null && !ValueUtils.isEmptyCollection((Set) monitorCallbacks.weakListeners)) {
            ((Set) monitorCallbacks.weakListeners).remove(this.monitorListener);
        }
        // As in onResume, the monitor is asked to update its registration after each removal.
        this.audioSourcesMonitor.updateRegistration(false);
        ListenerSet dataCallbacks = this.audioSourcesMonitor.callbacks;
        if (this.dataListener != null && !ValueUtils.isEmptyCollection((Set) dataCallbacks.runnables)) {
            ((Set) dataCallbacks.runnables).remove(this.dataListener);
        }
        this.audioSourcesMonitor.updateRegistration(false);
        // deregister listener
        App.self().getPrefs().unregisterOnSharedPreferenceChangeListener(this.prefsListener);
    }
}
