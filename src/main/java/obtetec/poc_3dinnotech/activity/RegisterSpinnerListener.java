/*
 * Tracks the country chosen in a RegisterActivity's spinner.
 */
package obtetec.poc_3dinnotech.activity;

import android.view.View;
import android.widget.AdapterView;

public final class RegisterSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final RegisterActivity activity;

    public RegisterSpinnerListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        RegisterActivity target = this.activity;
        // Choosing position 0 while another country is stored moves the spinner back to that
        // country. The stored index is still set to the new position afterwards, including 0.
        if (position == 0) {
            int previous = target.getSelectedCountryIndex();
            if (previous != 0)
                target.binding.countrySpinner.setSelection(previous);
        }

        target.setSelectedCountryIndex(position);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
