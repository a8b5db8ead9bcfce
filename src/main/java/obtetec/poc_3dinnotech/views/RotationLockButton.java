/*
 * Image button that reflects the master screen's auto-rotation state. updateState shows the button
 * only when auto-rotation is allowed and the camera support check is false, and picks the icon
 * from whether auto-rotation is enabled. It runs again when "pref_video_orientation" or
 * "pref_camera" changes and on each recording-state event through accept. onFinishInflate
 * registers both listeners, but it adds the recording listener only if a RecorderController
 * instance exists at that moment.
 */
package obtetec.poc_3dinnotech.views;

import app.config.ViewMixin;
import app.media.RecorderController;
import listeners.RotationLockClickListener;
import functional.Consumer2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.app.App;

public class RotationLockButton extends AppCompatImageButton implements ViewMixin, SharedPreferences.OnSharedPreferenceChangeListener, Consumer2<Boolean> {
    public RotationLockButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public final void updateState() {
        setVisibility(App.self().isMasterActivityAutoRotationAllowed() && !RecorderController.checkCameraSupport());
        // The lock-off icon appears while auto-rotation is enabled and the lock-on icon while it
        // is off.
        setImageResource(App.self().isMasterActivityAutoRotationEnabled() ? R.drawable.ic_rot_lock_off : R.drawable.ic_rot_lock_on);
    }

    @Override
    public final void accept(final Boolean value) {
        updateState();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            return;
        }
        App.self().getPrefs().registerOnSharedPreferenceChangeListener(this);
        updateState();
        // Clicks go to RotationLockClickListener; the new state shows up here through the
        // preference listener.
        setOnClickListener(new RotationLockClickListener());
        RecorderController recorderController = RecorderController.getInstance();
        if (recorderController != null) {
            recorderController.recordingStateListeners.addListener(this);
        }
    }

    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        switch (key) {
            case "pref_video_orientation":
            case "pref_camera":
                updateState();
                break;
        }
    }
}
