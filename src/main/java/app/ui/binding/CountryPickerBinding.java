package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hbb20.CountryCodePicker;

import androidx.viewbinding.ViewBinding;

/**
 * All fields are final and set once by the constructor. Nothing is null-checked.
 */
public final class CountryPickerBinding implements ViewBinding {
    public final LinearLayout inputContainer;
    public final ProgressBar spinner;
    public final TextView footnoteText, hintText, errorText;
    public final CountryCodePicker countryPicker;
    public final EditText emailInput, nameInput, phoneInput;
    public final ConstraintLayout root;

    /**
     * The EditText arguments go email, name, phone, and the TextView arguments go error, hint,
     * footnote. Swapping within either group compiles but binds the wrong view.
     */
    public CountryPickerBinding(ConstraintLayout root,
                                CountryCodePicker countryPicker,
                                EditText emailInput,
                                EditText nameInput,
                                EditText phoneInput,
                                ProgressBar spinner,
                                LinearLayout inputContainer,
                                TextView errorText,
                                TextView hintText,
                                TextView footnoteText) {
        this.root = root;
        this.countryPicker = countryPicker;
        this.emailInput = emailInput;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.errorText = errorText;
        this.hintText = hintText;
        this.spinner = spinner;
        this.inputContainer = inputContainer;
        this.footnoteText = footnoteText;
    }

    /**
     * Returns the ConstraintLayout passed first, never inputContainer.
     */
    @Override public View getRoot() { return root; }
}
