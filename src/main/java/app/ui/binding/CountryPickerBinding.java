/*
 * Holds the views of the reset-password screen: a country code picker, email, name and phone
 * inputs, a progress bar, an input container and three texts. inflate builds the binding from the
 * layout resource and looks up each view by ID through required, which stops at the first view it
 * cannot find. The public constructor instead takes views the caller already has, and getRoot
 * returns the ConstraintLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hbb20.CountryCodePicker;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obtetec.poc_3dinnotech.R;

public final class CountryPickerBinding implements ViewBinding {
    public final LinearLayout inputContainer;
    public final ProgressBar spinner;
    public final TextView footnoteText, hintText, errorText;
    public final CountryCodePicker countryPicker;
    public final EditText emailInput, nameInput, phoneInput;
    public final ConstraintLayout root;

    /**
     * The arguments are positional and are stored as given, with no checks; spinner and
     * inputContainer come after the three inputs and before errorText.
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
     * Inflates the reset-password layout without a parent and binds its views. A missing view
     * throws a NullPointerException that names it.
     */
    public static CountryPickerBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root is attached to nothing and gets no
        // layout params from a parent, so placing it is left to whoever receives getRoot.
        View view = inflater.inflate(R.layout.activity_reset_password, null, false);
        // The layout's top view must be a ConstraintLayout, or this cast throws
        // ClassCastException. The lookups run in argument order, so the first missing ID stops the
        // rest.
        return new CountryPickerBinding((ConstraintLayout) view,
                (CountryCodePicker) required(view, R.id.resetCountryPicker),
                (EditText) required(view, R.id.resetEmailInput),
                (EditText) required(view, R.id.resetNameInput),
                (EditText) required(view, R.id.resetPhoneInput),
                (ProgressBar) required(view, R.id.resetProgressBar),
                (LinearLayout) required(view, R.id.resetInputContainer),
                (TextView) required(view, R.id.resetErrorText),
                (TextView) required(view, R.id.resetHintText),
                (TextView) required(view, R.id.resetFootnoteText));
    }

    private static View required(View root, int id) {
        View child = ViewBindings.findChildViewById(root, id);
        if (child == null) {
            // getResourceName turns the numeric ID into its package:type/name form, so the message
            // names the view that is absent.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return child;
    }

    @Override public View getRoot() { return root; }
}
