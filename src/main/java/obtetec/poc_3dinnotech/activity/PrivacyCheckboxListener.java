/*
 * Ties the privacy screen's button to the checkbox: the button is enabled exactly while the box is
 * checked, so unchecking disables it again.
 */
package obtetec.poc_3dinnotech.activity;

import android.widget.CompoundButton;

import com.google.android.material.button.MaterialButton;

public final class PrivacyCheckboxListener implements CompoundButton.OnCheckedChangeListener {

    public final PrivacyAndTermsActivity activity;

    public PrivacyCheckboxListener(PrivacyAndTermsActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        ((MaterialButton) activity.binding.button).setEnabled(checked);
    }
}
