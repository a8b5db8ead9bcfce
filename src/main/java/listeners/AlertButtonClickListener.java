/*
 * Forwards a click on any view to the given AlertImageButton, asking it to show its log.
 */
package listeners;

import android.view.View;

import obtetec.poc_3dinnotech.views.AlertImageButton;

public final class AlertButtonClickListener implements View.OnClickListener {
    public final AlertImageButton button;

    public AlertButtonClickListener(final AlertImageButton button) {
        this.button = button;
    }

    @Override
    public final void onClick(final View v) {
        button.showLog();
    }
}
