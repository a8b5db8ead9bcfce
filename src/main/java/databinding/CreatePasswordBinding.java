package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;

/**
 * Views of the create password screen layout.
 */
public final class CreatePasswordBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final MaterialButton submitButton;
    public final LinearLayout messageLayout;
    public final TextView messageText;
    public final EditText confirmField;
    public final EditText passwordField;
    public final ImageView confirmToggle;
    public final ImageView passwordToggle;
    public final ProgressBar progressBar;
    public final SwitchCompat switchCompat;

    public CreatePasswordBinding(ConstraintLayout rootView, MaterialButton submitButton, LinearLayout messageLayout, TextView messageText, EditText confirmField, EditText passwordField, ImageView confirmToggle, ImageView passwordToggle, ProgressBar progressBar, SwitchCompat switchCompat) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.messageLayout = messageLayout;
        this.messageText = messageText;
        this.confirmField = confirmField;
        this.passwordField = passwordField;
        this.confirmToggle = confirmToggle;
        this.passwordToggle = passwordToggle;
        this.progressBar = progressBar;
        this.switchCompat = switchCompat;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
