package obtetec.poc_3dinnotech.activity;

import android.view.View;
import android.widget.EditText;

/**
 * Focus handler of one code box: a box that gains focus has its digit selected, so the next key
 * replaces it.
 */
public final class FocusListener implements View.OnFocusChangeListener {
    public final EditText editText;

    public FocusListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Leaving the box changes nothing.
        if (!hasFocus) {
            return;
        }
        editText.selectAll();
    }
}
