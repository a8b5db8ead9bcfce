/*
 * Empties the given EditText each time a view gains focus; losing focus leaves the text as it was.
 */
package obtetec.poc_3dinnotech.activity;

import android.view.View;
import android.widget.EditText;

public final class ClearOnFocusListener implements View.OnFocusChangeListener {

    public final EditText editText;

    public ClearOnFocusListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            editText.setText("");
        }
    }
}
