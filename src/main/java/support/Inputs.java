package support;

import android.widget.EditText;

/**
 * Checks on the text fields of the export sheets.
 */
public final class Inputs {

    private Inputs() {}

    /**
     * True when the field holds no text at all; spaces count as text.
     */
    public static boolean isEmpty(EditText input) {
        return input.getText().length() == 0;
    }
}
