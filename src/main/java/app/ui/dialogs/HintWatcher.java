/*
 * Restores a text field's original hint once its text changes. The constructor records the owner's
 * status view hint and hint colour, and afterTextChanged posts ActionRunnable4 type 0, which
 * removes this watcher and reapplies both values.
 */
package app.ui.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

public final class HintWatcher implements TextWatcher {
    public final ImageDialogFragment owner;
    public final CharSequence hint;
    public final int hintTextColor;

    public HintWatcher(final ImageDialogFragment owner) {
        this.owner = owner;
        this.hint = this.owner.statusView.getHint();
        this.hintTextColor = this.owner.statusView.getCurrentHintTextColor();
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
        this.owner.statusView.postDelayed(new ActionRunnable4(this, 0), 5L);
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
}
