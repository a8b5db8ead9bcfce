/*
 * Observer for an AccountFragment: when the observed value is true, it clears the input field,
 * swaps the clear button's icon, makes the button unclickable and shows a toast. A false value
 * does nothing.
 */
package app.dialog;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import androidx.core.content.ContextCompat;

public final class ClearFieldObserver implements Observer {
    public final AccountFragment fragment;

    public ClearFieldObserver(AccountFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object observed) {
        // The value is unboxed, so a null emission throws NullPointerException.
        if ((Boolean)observed) {
            AccountFragment fragment = this.fragment;
            ((EditText)fragment.binding.inputField).getText().clear();
            ((ImageButton)fragment.binding.clearButton).setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), 2131231548));
            ((ImageButton)fragment.binding.clearButton).setClickable(false);
            Toast.makeText(fragment.requireContext(), fragment.getString(2131952549), 0).show();
        }

    }
}
