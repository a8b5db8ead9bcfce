/*
 * Focus listener that, depending on an integer code, clears error state in either a
 * SetupDialogFragment or an ExportConfigurationActivity. Both branches act only when the view
 * gains focus and do nothing when it loses focus.
 */
package app.dialogs;

import android.view.View;

import images.ImageLoader;
import androidx.core.content.ContextCompat;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

public final class FocusChangeHandler implements android.view.View.OnFocusChangeListener {

    public final int code;
    public final Object target;

    public FocusChangeHandler(Object object, int n) {
        this.code = n;
        this.target = object;
    }

    @Override
    public final void onFocusChange(View view, boolean bl) {
        int n = this.code;
        Object object = this.target;
        switch (n) {
            // Same work as ExpandFocusListener. SetupDialogFragment attaches this to firstField
            // and ExpandFocusListener to secondField, so focusing either field clears the errors
            // on both.
            case 0: {
                SetupDialogFragment fragment = (SetupDialogFragment) object;
                if (bl) {
                    fragment.binding.firstError.setVisibility(View.GONE);
                    fragment.binding.firstField.setBackground(ContextCompat.getDrawable(fragment.requireContext(), 2131231986));
                    fragment.binding.secondError.setVisibility(View.GONE);
                    fragment.binding.secondField.setBackground(ContextCompat.getDrawable(fragment.requireContext(), 2131231986));
                }
                return;
            }
            // Used for any code other than 0. It hides the Twitch title warning and loads the
            // green border drawable into the title input.
            default: {
                ExportConfigurationActivity activity = (ExportConfigurationActivity) object;
                if (bl) {
                    activity.binding.twitchSheet.titleWarning.setVisibility(View.GONE);
                    ImageLoader.load(R.drawable.border_green, activity.binding.twitchSheet.titleInput);
                }
                return;
            }
        }
    }
}
