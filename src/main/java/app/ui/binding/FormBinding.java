/*
 * Bundles a form's views: six EditTexts, a submit button, a loading indicator, a row layout and
 * four texts, all set once by the constructor. Three extra fields alias views that are already
 * held, so both names reach the same object, and getRoot returns the ConstraintLayout root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class FormBinding implements ViewBinding {
    public final LinearLayout codeRow;
    public final TextView forgotText, footerLabel, hintLabel, headingText;
    /**
     * These are declared out of order, but the constructor fills each one by name; firstInput, for
     * example, comes from the sixth argument.
     */
    public final EditText thirdInput, fourthInput, fifthInput, sixthInput, secondInput, firstInput;
    public final MaterialButton submitButton;
    public final ProgressBar loadingIndicator;
    public final ConstraintLayout root;
    /**
     * The code screen's names for three of the views above: the resend link (forgotText), the
     * countdown text (headingText) and the error row that holds footerLabel (codeRow).
     */
    public final TextView resendButton, timerText;
    public final LinearLayout errorLayout;

    /**
     * The arguments are positional: forgotText comes before submitButton and headingText, and the
     * six inputs run from firstInput to sixthInput in that order, followed by codeRow, hintLabel
     * and footerLabel.
     */
    public FormBinding(ConstraintLayout root,
                       TextView forgotText,
                       MaterialButton submitButton,
                       TextView headingText,
                       ProgressBar loadingIndicator,
                       EditText firstInput,
                       EditText secondInput,
                       EditText thirdInput,
                       EditText fourthInput,
                       EditText fifthInput,
                       EditText sixthInput,
                       LinearLayout codeRow,
                       TextView hintLabel,
                       TextView footerLabel) {
        this.root = root;
        this.codeRow = codeRow;
        this.forgotText = forgotText;
        this.headingText = headingText;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.firstInput = firstInput;
        this.fourthInput = fourthInput;
        this.fifthInput = fifthInput;
        this.sixthInput = sixthInput;
        this.submitButton = submitButton;
        this.loadingIndicator = loadingIndicator;
        this.hintLabel = hintLabel;
        this.footerLabel = footerLabel;
        // These copy references, not views, so hiding resendButton hides forgotText, and setting
        // timerText's text changes headingText.
        this.resendButton = forgotText;
        this.timerText = headingText;
        this.errorLayout = codeRow;
    }

    @Override public View getRoot() { return root; }
}
