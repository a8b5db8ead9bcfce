/*
 * Routes text edits to one of three screens, chosen by the kind passed with the target object.
 * Kind 0 treats the target as a LiveStreamDialog and reacts during onTextChanged by locking or
 * unlocking its lock button. Kind 1 treats it as a CreatePasswordActivity and, after each change,
 * re-shows both toggles and clears field errors. Every other kind treats it as an
 * ExportConfigurationActivity and refreshes its YouTube add button. Kind and target must match,
 * since each branch casts the target without checking.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.CreatePasswordActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

import androidx.core.content.ContextCompat;

public final class FieldTextWatcher implements TextWatcher {
    /**
     * Fixed at construction; selects which branch of onTextChanged and afterTextChanged runs.
     */
    public final int kind;
    /**
     * Screen or dialog the watcher updates; its class must fit the kind.
     */
    public final Object target;

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only kind 0 acts while text is changing; other kinds wait for afterTextChanged.
        switch (this.kind) {
            case 0:
                onTextChange(s, start, before, count);
                break;
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        onTextChange(editable);
    }

    public FieldTextWatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Reads both inputs afresh on each call, so one watcher instance can be attached to either
     * field.
     */
    private final void onTextChange(CharSequence s, int i, int i2, int i3) {
        // The lock stays locked and unclickable only while both title and description are empty. Text in
        // either field unlocks it.
        if (TextUtils.isEmpty(((LiveStreamDialog) this.target).binding.titleInput.getText().toString()) && TextUtils.isEmpty(((LiveStreamDialog) this.target).binding.descriptionInput.getText().toString())) {
            ((LiveStreamDialog) this.target).binding.lockButton.setImageDrawable(ContextCompat.getDrawable(((LiveStreamDialog) this.target).context, R.drawable.ic_bullet_lock));
            ((LiveStreamDialog) this.target).binding.lockButton.setClickable(false);
            return;
        }
        ((LiveStreamDialog) this.target).binding.lockButton.setImageDrawable(ContextCompat.getDrawable(((LiveStreamDialog) this.target).context, R.drawable.ic_bullet_unlock));
        ((LiveStreamDialog) this.target).binding.lockButton.setClickable(true);
    }

    private final void onBeforeChange(CharSequence s, int i, int i2, int i3) {
    }

    private final void onAfterChange(Editable s) {
    }

    private final void onTextChangeOne(CharSequence s, int i, int i2, int i3) {
    }

    private final void onTextChangeTwo(CharSequence s, int i, int i2, int i3) {
    }

    private final void onTextChangeThree(CharSequence s, int i, int i2, int i3) {
    }

    private final void onTextChangeAlt(CharSequence s, int i, int i2, int i3) {
    }

    private final void onTextChange(Editable s) {
        switch (this.kind) {
            case 0:
                // Kind 0 does nothing after a change, since its update already ran in
                // onTextChanged.
                break;
            // Every edit shows both show/hide toggles again and clears earlier errors.
            case 1:
                ((CreatePasswordActivity) this.target).binding.passwordToggle.setVisibility(View.VISIBLE);
                ((CreatePasswordActivity) this.target).binding.confirmToggle.setVisibility(View.VISIBLE);
                ((CreatePasswordActivity) this.target).binding.passwordField.setError(null);
                ((CreatePasswordActivity) this.target).binding.confirmField.setError(null);
                break;
            // Reached for any kind other than 0 and 1.
            default:
                ((ExportConfigurationActivity) this.target).updateYoutubeAddButton();
        }
    }
}
