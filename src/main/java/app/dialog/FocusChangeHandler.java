/*
 * Focus listener with a single onFocusChange that branches on the type fixed at construction and
 * casts the stored owner to that screen. When focus is gained, either branch gives its field the
 * focused background, and the password branch also hides the message layout. When focus is lost,
 * neither branch changes any view. After that, SwitchingTextWatcher type 0 puts the plain
 * background back on the password field as soon as its text changes.
 */
package app.dialog;

import android.view.View;

import androidx.core.content.ContextCompat;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.CreatePasswordActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import app.ui.views.ViewFinder;

/**
 * Type 0 handles the create-password screen's password field. Any other value handles the custom server
 * field on the export screen.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {
    // Selects which owner and handler this listener serves
    public final int type;
    /**
     * The owning screen. It must be the activity that matches type, or the cast in onFocusChange
     * throws ClassCastException.
     */
    public final Object target;
    public FocusChangeHandler(Object owner, int type) {
        this.type = type;
        this.target = owner;
    }
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int listenerType = this.type;
        Object owner = this.target;
        switch (listenerType) {
            case 0:
                CreatePasswordActivity passwordActivity = (CreatePasswordActivity) owner;
                if (hasFocus) {
                    passwordActivity.binding.messageLayout.setVisibility(View.GONE);
                    // The focused background is not removed when focus leaves, because the false
                    // branch only returns. Typing in the field resets it through the text watcher.
                    passwordActivity.binding.passwordField.setBackground(ContextCompat.getDrawable(passwordActivity, R.drawable.et_with_focus_background_tablet));
                    return;
                }
                return;
            default:
                ExportConfigurationActivity exportConfigurationActivity = (ExportConfigurationActivity) owner;
                if (hasFocus) {
                    // The background is looked up through ViewFinder here, rather than through
                    // ContextCompat as in the password branch.
                    exportConfigurationActivity.binding.serverPortSheet.serverInput.setBackground(ViewFinder.getDrawable(exportConfigurationActivity, R.drawable.et_with_focus_background_tablet));
                    return;
                } else {
                    String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                    exportConfigurationActivity.getClass();
                    return;
                }
        }
    }
}
