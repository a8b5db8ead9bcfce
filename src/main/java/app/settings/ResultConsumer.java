/*
 * One callback class that switches on the integer kind set at construction. Kind 0 treats target
 * as the SettingsFragment and the result as the confirming DialogFragment, resets user preferences
 * and dismisses the dialog. Any other kind treats target as a ProfilePhotoDialog and the result as
 * a Boolean, and switches that dialog's remove button, option layout margins and texts between the
 * swap-buttons and normal-buttons dimensions. Callers must pair each kind with matching target and
 * result types, since both are cast without checks.
 */
package app.settings;

import app.config.ViewQuery;
import app.config.PaddingSetter;
import app.ui.binding.ProfilePhotoBinding;
import functional.Consumer2;

import android.view.View;
import android.app.Fragment;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.dialog.ProfilePhotoDialog;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.app.App;

public final class ResultConsumer implements Consumer2 {
    /**
     * 0 selects the settings reset; every other value selects the profile photo resizing.
     */
    public final int kind;
    public final Object target;

    public ResultConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object result) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                // Reset of all settings confirmed
                Fragment fragment = (SettingsFragment) target;
                DialogFragment confirmDialog = (DialogFragment) result;
                fragment.getClass();
                // The toast appears only when the reset reports success, but the dialog is
                // dismissed either way.
                if (App.self().resetUserPreferencesToDefaults()) {
                    Toast.makeText(fragment.getContext(), R.string.all_settings_have_been_reset_to_defaults, Toast.LENGTH_SHORT).show();
                }
                confirmDialog.dismiss();
                return;
            }
            default: {
                // Resize the profile photo buttons and texts for the swapped or normal button layout
                final ProfilePhotoDialog dialog = (ProfilePhotoDialog) target;
                // Unboxing throws if the result is null, so this kind needs a real Boolean.
                boolean enable = (Boolean) result;
                // getDimension returns float pixels that the int cast truncates; for example, 40.7
                // becomes 40.
                int buttonSize = (int) (enable ? dialog.getResources().getDimension(R.dimen.swap_button_size) : dialog.getResources().getDimension(R.dimen.normal_button_size));
                int buttonPadding = (int) (enable ? dialog.getResources().getDimension(R.dimen.swap_button_padding) : dialog.getResources().getDimension(R.dimen.normal_button_padding));
                int textSize = (int) (enable ? dialog.getResources().getDimension(R.dimen.photo_text_size_swap_buttons) : dialog.getResources().getDimension(R.dimen.photo_text_size_normal_buttons));
                int hintTextSize = (int) (enable ? dialog.getResources().getDimension(R.dimen.photo_hint_text_size_swap_buttons) : dialog.getResources().getDimension(R.dimen.photo_hint_text_size_normal_buttons));
                // The remove button gets the chosen size as both width and height, and
                // PaddingSetter applies buttonPadding to each result of the built query.
                ViewQuery.Query buttonQuery = ViewQuery.findById(R.id.button_remove, dialog.binding.root);
                ViewQuery.Query.SizeBuilder buttonSizeBuilder = buttonQuery.new SizeBuilder();
                buttonSizeBuilder.width = buttonSize;
                buttonSizeBuilder.height = buttonSize;
                buttonSizeBuilder.build().forEachResult(new PaddingSetter(buttonPadding));
                RelativeLayout[] layouts = new RelativeLayout[2];
                ProfilePhotoBinding binding = dialog.binding;
                layouts[0] = binding.firstOptionLayout;
                layouts[1] = binding.secondOptionLayout;
                // Both option layouts get the right margin for the mode, then
                // ofType(TextView.class) applies textSize to the query's TextView results.
                ViewQuery.Query textViews = ViewQuery.listOf(layouts);
                ViewQuery.Query.SizeBuilder marginBuilder = textViews.new SizeBuilder();
                marginBuilder.marginRight = (int) (enable ? dialog.getResources().getDimension(R.dimen.take_photo_text_margin_right_swap_buttons) : dialog.getResources().getDimension(R.dimen.take_photo_text_margin_right_normal_buttons));
                marginBuilder.build().ofType(TextView.class).setTextSize(textSize);
                ProfilePhotoBinding binding1 = dialog.binding;
                // TextViews found by findDescendants from the root, with the two option layouts as
                // extra arguments, receive hintTextSize.
                ViewQuery.findDescendants(binding1.root, TextView.class, binding1.firstOptionLayout, binding1.secondOptionLayout).setTextSize(hintTextSize);
                return;
            }
        }
    }
}
