/*
 * A text watcher shared by three screens, branching on the type given at construction. Types 1 and
 * 2 act in afterTextChanged: the login screen opens its developer settings when the typed text
 * equals a remote-config password, and the registration screen clears errors on its password
 * fields. Type 0 acts in onTextChanged instead. It enables the submit button when the password
 * field has text, and hides the message while restoring the plain field background. That
 * background replaces the focused one FocusChangeHandler type 0 applies when the field gains
 * focus.
 */
package app.dialog;

import app.ui.dialogs.CommonCallbacks;

import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.CreatePasswordActivity;
import obtetec.poc_3dinnotech.activity.LoginActivity;
import obtetec.poc_3dinnotech.activity.RegisterActivity;
import obtetec.poc_3dinnotech.app.App;

/**
 * A text watcher shared by several screens: type 0 is the create-password screen, 1 the login screen,
 * and any other value the registration screen. Each callback handles only the types it needs.
 */
public final class SwitchingTextWatcher implements TextWatcher {
    // Selects which owner and handler this watcher serves
    public final int type;
    /**
     * The owning activity. It is cast only inside branches that use it, so type 0 never touches it
     * in afterTextChanged.
     */
    public final Object target;
    public SwitchingTextWatcher(Object owner, int type) {
        this.type = type;
        this.target = owner;
    }
    private final void onCharsBefore(CharSequence text, int start, int before, int count) {
    }
    private final void onEditableChanged(Editable editable) {
    }
    @Override
    public final void afterTextChanged(Editable editable) {
        int watcherType = this.type;
        Object owner = this.target;
        switch (watcherType) {
            // The create-password screen reacts in onTextChanged instead.
            case 0:
                return;
            case 1:
                String text = editable.toString();
                // The whole current text is compared on every edit, so only an exact match opens
                // the settings. A null remote-config value never matches, because equals(null) is
                // false.
                if (text != null && text.equals(App.self().getRemoteConfigStringParam("ADDITIONAL_DEV_SETTINGS_PASSWORD"))) {
                    LoginActivity loginActivity = (LoginActivity) owner;
                    String deviceOs = LoginActivity.deviceOs;
                    loginActivity.showAdditionalDevSettings();
                    return;
                }
                return;
            default:
                // Any edit clears stale errors on both password fields.
                RegisterActivity registerActivity = (RegisterActivity) owner;
                registerActivity.binding.password.setError(null);
                registerActivity.binding.confirmPassword.setError(null);
                return;
        }
    }
    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }
    private final void onCharsReplaced(CharSequence text, int start, int before, int count) {
    }
    private final void onCharsRemoved(CharSequence text, int start, int before, int count) {
    }
    private final void onCharsInserted(CharSequence text, int start, int before, int count) {
    }
    private final void onCharsCounted(CharSequence text, int start, int before, int count) {
    }
    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        int watcherType = this.type;
        Object owner = this.target;
        switch (watcherType) {
            case 0:
                CreatePasswordActivity passwordActivity = (CreatePasswordActivity) owner;
                // An empty field gives a grey, unclickable submit button; any text gives a white,
                // clickable one.
                if (CommonCallbacks.isTextEmpty(passwordActivity.binding.passwordField)) {
                    passwordActivity.binding.submitButton.setIcon(ContextCompat.getDrawable(passwordActivity, R.drawable.img_success_check_grey));
                    passwordActivity.binding.submitButton.setClickable(false);
                } else {
                    passwordActivity.binding.submitButton.setIcon(ContextCompat.getDrawable(passwordActivity, R.drawable.img_success_check_white));
                    passwordActivity.binding.submitButton.setClickable(true);
                }
                // These run on every change, so typing hides a previous message and replaces the
                // focused background.
                passwordActivity.binding.messageLayout.setVisibility(View.GONE);
                passwordActivity.binding.passwordField.setBackground(ContextCompat.getDrawable(passwordActivity, R.drawable.user_info_fields_background_without_shadow));
                return;
            // Login and registration screens do nothing here; they act after the text changes.
            default:
                return;
        }
    }
}
