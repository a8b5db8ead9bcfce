/*
 * Two toggles acting as an exclusive two-way choice: checking one unchecks the other, and the
 * checked one turns unclickable so it can't be switched off directly. The choice is written as
 * pref_device_role "0" or "1" through the listener's preferences, but only when a listener is set,
 * and that listener must be a PreferencesToggleListener. The constructor selects the primary
 * toggle before any listener can be set, so that first selection writes nothing.
 */
package obtetec.poc_3dinnotech.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.PreferencesToggleListener;

public class DoubleToggle extends FrameLayout implements CompoundButton.OnCheckedChangeListener {
    public final ToggleButton primaryToggle;
    public final ToggleButton secondaryToggle;
    public DoubleToggleListener listener;

    public interface DoubleToggleListener {
    }
    public DoubleToggle(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        inflate(getContext(), R.layout.double_toggle_layout_preference, this);
        primaryToggle = findViewById(R.id.left);
        // The tags 1 and 2 let onCheckedChanged tell which toggle changed.
        primaryToggle.setTag(1);
        primaryToggle.setOnCheckedChangeListener(this);

        secondaryToggle = findViewById(R.id.right);
        secondaryToggle.setTag(2);
        secondaryToggle.setOnCheckedChangeListener(this);

        selectPrimary();
    }
    public final void selectPrimary() {
        // setChecked fires onCheckedChanged only on an actual state change, so a nested call back
        // into this method stops at once because the toggle is already checked.
        primaryToggle.setChecked(true);
        primaryToggle.setClickable(false);

        secondaryToggle.setChecked(false);
        secondaryToggle.setClickable(true);

        if(listener != null)
            ((PreferencesToggleListener) listener).prefs.edit().putString("pref_device_role", "0").apply();
    }
    public final void selectSecondary() {
        primaryToggle.setChecked(false);
        primaryToggle.setClickable(true);

        secondaryToggle.setChecked(true);
        secondaryToggle.setClickable(false);

        if(listener != null)
            ((PreferencesToggleListener) listener).prefs.edit().putString("pref_device_role", "1").apply();
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Uncheck events are ignored; the other toggle is unchecked by the select methods
        // themselves.
        if(isChecked) {
            switch ((int) buttonView.getTag()) {
                case 1: selectPrimary(); break;
                case 2: selectSecondary(); break;
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // FrameLayout does not pass enabled state to its children, so both toggles are set here as
        // well.
        super.setEnabled(enabled);
        primaryToggle.setEnabled(enabled);
        secondaryToggle.setEnabled(enabled);
    }
    public void setListener(DoubleToggleListener listener) { this.listener = listener; }
}
