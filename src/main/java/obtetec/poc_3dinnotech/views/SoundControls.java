/*
 * Sound control strip with a mute button, a level button and a left-mic button that toggles the
 * mic gain panel. The gain panel is found from the root view by id. It is shown only when it is
 * not suppressed, the shown flag is set and the selected camera is not external. A camera change
 * or an emulated mute status change is handled by posting a dispatch runnable to the UI thread
 * instead of handling it in the listener. updateMuteIcon keeps the icons on this strip and on the
 * gain panel in step with the app's mute status.
 */
package obtetec.poc_3dinnotech.views;

import app.config.SafeRunner;
import app.config.ViewMixin;
import app.dispatch.DeferredActionRunnable;
import app.dialogs.DispatchRunnable;
import app.ui.dialogs.ActionClickListener2;
import app.ui.dialogs.ClickAdapter;
import app.ui.dialogs.DispatchRunnable2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.app.App;

public class SoundControls extends RelativeLayout implements ViewMixin, SharedPreferences.OnSharedPreferenceChangeListener {
    public static final int DEFAULT_FLAG = 0;
    public ImageButton muteButton;
    public SoundLevelButton levelButton;
    public boolean suppressMicGain = false;
    public boolean micGainShown = false;

    public SoundControls(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs, 0, 0);
        isInEditMode();
    }

    /**
     * Toggles the panel: the flag is taken from the panel's current visibility, so a visible panel
     * becomes hidden and a hidden or missing one becomes shown, even if something else changed it.
     */
    public static void updateMicGainVisibility(final SoundControls v) {
        final MicGain micGain = v.getMicGain();
        v.micGainShown = !(micGain != null && micGain.isVisible());
        // The master screen's other panels close so they don't cover the gain panel; without a
        // master activity the failure is only logged.
        SafeRunner.runAllSafely(() -> ((MasterActivity) App.self().getMasterActivity()).hideOverlays());
        // Passing null makes updateMicGain ask the app for the camera check.
        v.updateMicGain(null);
    }

    private MicGain getMicGain() {
        return getRootView().findViewById(R.id.micGain);
    }

    /**
     * Handles Audio Gain Control visibility.
     *
     * @param mykeyMode whether the selected camera is external, or null to ask the app
     */
    public final void updateMicGain(final Boolean mykeyMode) {
        final MicGain gainControl = getMicGain();
        if (gainControl != null) {
            // The panel hides if any condition fails: for example, an external camera hides it
            // even when micGainShown is true.
            gainControl.setVisibility(!suppressMicGain && micGainShown && !(mykeyMode == null ?
                    App.self().isSelectedCameraKiloviewExternal() : mykeyMode));
        }
    }

    /**
     * The strip icon is set first, then deferred action 11 runs, then the gain panel's button and
     * bar follow the same mute status.
     */
    public final void updateMuteIcon() {
        if (muteButton != null) {
            final boolean muted = App.self().isMicMuted();
            muteButton.setImageResource(muted ? 2131231659 : R.drawable.ic_mic);
        }
        final Runnable deferredAction = new DeferredActionRunnable(this, 11);
        try {
            // A NullPointerException from the deferred action is ignored so that the gain panel
            // update below still runs.
            deferredAction.run();
        } catch (NullPointerException ignored) {
        }
        final MicGain gainControl = getMicGain();
        if (gainControl != null) {
            final boolean muted = App.self().isMicMuted();
            gainControl.muteButton.setImageResource(muted ? R.drawable.ic_mic_off : R.drawable.ic_mic);
            // As in MicGain, the bar is disabled while muted.
            gainControl.gainBar.setEnabled(!muted);
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            return;
        }
        muteButton = findViewById(R.id.rMic);
        muteButton.setOnClickListener(new ClickAdapter(this, 6));
        levelButton = findViewById(R.id._sndLevels);
        findViewById(R.id.lMic).setOnClickListener(new ActionClickListener2(this, 4));
        // Because micGainShown starts false, both updateMicGain calls here leave the gain panel
        // hidden until the user toggles it. The strip hides itself for an external camera.
        boolean mykey = App.self().isSelectedCameraKiloviewExternal();
        updateMicGain(mykey);
        setVisibility(!mykey);
        updateMuteIcon();
        updateMicGain(null);
        App.self().getPrefs().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        switch (key) {
            case "pref_camera":
                // Posting defers the handling to the UI thread after the preference listener
                // returns.
                post(new DispatchRunnable(this, 9));
                break;
            case "mic_mute_emulated_status":
                post(new DispatchRunnable2(this, 8));
                break;
        }
    }
}
