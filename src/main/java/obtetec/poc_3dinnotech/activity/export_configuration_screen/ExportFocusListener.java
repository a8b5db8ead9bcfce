/*
 * Focus handler for export-screen inputs whose target type depends on action. With 0 and 1 the
 * target is the activity, and gaining focus hides the title or description error text and gives
 * that field the red-stroke background. With any other action the target is an array of EditText
 * fields, and the soft keyboard is hidden.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;
import android.widget.EditText;

import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import obtetec.poc_3dinnotech.R;

public final class ExportFocusListener implements View.OnFocusChangeListener {
    public final int action;
    public final Object target;

    /**
     * target is kept as Object because its type depends on action; a mismatch fails only at the
     * cast in onFocusChange.
     */
    public ExportFocusListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.action) {
            case 0: {
                ExportConfigurationActivity activity = (ExportConfigurationActivity) this.target;
                if (hasFocus) {
                    activity.binding.titleLayout.errorText.setVisibility(View.GONE);
                    activity.binding.titleLayout.inputContainer.setBackground(ContextCompat.getDrawable(activity, R.drawable.round_red_stroke));
                    return;
                }

                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                activity.getClass();
                return;
            }
            case 1: {
                ExportConfigurationActivity activity = (ExportConfigurationActivity) this.target;
                if (hasFocus) {
                    activity.binding.descriptionLayout.errorText.setVisibility(View.GONE);
                    activity.binding.descriptionLayout.inputContainer.setBackground(ContextCompat.getDrawable(activity, R.drawable.round_red_stroke));
                    return;
                }

                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                activity.getClass();
                return;
            }
            // This branch ignores hasFocus, so it runs on both gain and loss of focus; with an
            // empty array the keyboard is always hidden.
            default:
                // Other actions hide the keyboard once none of the fields has focus. target must be
                // an EditText[] or the cast throws.
                for (EditText editText : (EditText[]) this.target) {
                    if (editText.hasFocus()) {
                        return;
                    }
                }
                ((InputMethodManager) view.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return;
    }


}
