/*
 * Clears both input errors of a SetupDialogFragment when the field it is attached to gains focus:
 * both error labels are hidden and both fields get the same background again.
 */
package app.dialogs;

import android.view.View;

import androidx.core.content.ContextCompat;

public final class ExpandFocusListener implements android.view.View.OnFocusChangeListener {

    public final SetupDialogFragment fragment;

    public ExpandFocusListener(SetupDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        SetupDialogFragment fragment = this.fragment;
        // Losing focus does nothing, so an error shown earlier stays until one of the fields is
        // focused again.
        if (hasFocus) {
            fragment.binding.firstError.setVisibility(View.GONE);
            fragment.binding.firstField.setBackground(ContextCompat.getDrawable(fragment.requireContext(), 2131231986));
            fragment.binding.secondError.setVisibility(View.GONE);
            fragment.binding.secondField.setBackground(ContextCompat.getDrawable(fragment.requireContext(), 2131231986));
        }
    }
}
