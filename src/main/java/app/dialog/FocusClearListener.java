/*
 * Focus listener for an AccountFragment. When a view gains focus, it hides the error container,
 * resets the input background, points the action button at a new EditClickListener and clears the
 * text. Losing focus does nothing.
 */
package app.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

public final class FocusClearListener implements View.OnFocusChangeListener {
    public final AccountFragment fragment;

    public FocusClearListener(AccountFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean focused) {
        if (focused) {
            AccountFragment fragment = this.fragment;
            ((LinearLayout)fragment.binding.errorContainer).setVisibility(View.GONE);
            ((EditText)fragment.binding.inputField).setBackground(ContextCompat.getDrawable(fragment.requireContext(), 2131231986));
            // A fresh listener replaces whatever the action button had, each time focus is gained.
            fragment.binding.actionButton.setOnClickListener(fragment.new EditClickListener());
            ((EditText)fragment.binding.inputField).getText().clear();
        }

    }
}
