package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

/**
 * Click handler of the export configuration screen; action picks the view it serves:
 * 1 closes the SRT AMS sheet, 2 is the back button and 3 closes the SRT listener sheet.
 */
public final class HeaderActions implements View.OnClickListener {

    public final ExportConfigurationActivity activity;
    public final int action;

    public HeaderActions(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ExportConfigurationActivity activity = this.activity;
        switch (action) {
            case 1: {
                activity.closeSrtAmsPanel();
                break;
            }
            case 2: {
                activity.onBackPressed();
                break;
            }
            default: {
                activity.closeListenerPanel();
                break;
            }
        }
    }
}
