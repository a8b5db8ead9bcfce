/*
 * When the view gains focus while the fragment marks both the fields and the confirm-password
 * field as prefilled, the confirm-password text is emptied. The confirm flag is then cleared, so
 * later focus changes leave the field alone until it is flagged again.
 */
package app.dialog;

import android.view.View;

public final class ClearOnFocusListener implements View.OnFocusChangeListener {
    public final PasswordFragment fragment;
    public ClearOnFocusListener(PasswordFragment passwordFragment) {
        this.fragment = passwordFragment;
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && this.fragment.confirmPasswordPrefilled && this.fragment.fieldsPrefilled) {
            this.fragment.binding.confirmPasswordEditText.getText().clear();
            this.fragment.confirmPasswordPrefilled = false;
        }
    }
}
