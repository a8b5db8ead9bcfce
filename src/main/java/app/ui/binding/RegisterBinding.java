package app.ui.binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.hbb20.CountryCodePicker;

/**
 * Views of the registration screen layout. The et* and picker names are the same views under the
 * names the registration dialog uses.
 */
public final class RegisterBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final CountryCodePicker phoneCodePicker;
    public final LinearLayout errorLayout;
    public final TextView errorTextView;
    public final EditText firstName;
    public final EditText etFname;
    public final EditText lastName;
    public final EditText etSurname;
    public final EditText email;
    public final EditText etEmail;
    public final EditText phone;
    public final EditText etEmailCode;
    public final EditText password;
    public final EditText etPassword;
    public final EditText confirmPassword;
    public final EditText etConfirmPassword;
    public final ImageView passwordToggle;
    public final ImageView confirmPasswordToggle;
    public final ProgressBar progressView;
    public final AppCompatSpinner countrySpinner;

    public RegisterBinding(ConstraintLayout rootView, CountryCodePicker countryCodePicker, LinearLayout errorLayout,
                           TextView errorTextView, EditText firstName, EditText lastName, EditText email,
                           EditText phone, EditText password, EditText confirmPassword, ImageView passwordToggle,
                           ImageView confirmPasswordToggle, ProgressBar progressBar, AppCompatSpinner countrySpinner) {
        this.rootView = rootView;
        this.phoneCodePicker = countryCodePicker;
        this.errorLayout = errorLayout;
        this.errorTextView = errorTextView;
        this.firstName = firstName;
        this.etFname = firstName;
        this.lastName = lastName;
        this.etSurname = lastName;
        this.email = email;
        this.etEmail = email;
        this.phone = phone;
        this.etEmailCode = phone;
        this.password = password;
        this.etPassword = password;
        this.confirmPassword = confirmPassword;
        this.etConfirmPassword = confirmPassword;
        this.passwordToggle = passwordToggle;
        this.confirmPasswordToggle = confirmPasswordToggle;
        this.progressView = progressBar;
        this.countrySpinner = countrySpinner;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
