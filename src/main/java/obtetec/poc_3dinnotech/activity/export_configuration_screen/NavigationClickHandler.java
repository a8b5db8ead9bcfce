package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.os.SystemClock;
import android.view.View;

import app.settings.Export2;
import app.model2.ExportType;

/**
 * mode 0 dismisses the info dialog, 2 goes back, and any other value is the add button of the SRT
 * listener sheet: it creates an SRT listener export.
 */
public final class NavigationClickHandler implements View.OnClickListener {
    public final ExportConfigurationActivity activity;
    public final int mode;

    public NavigationClickHandler(ExportConfigurationActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
        public void onClick(View v) {
    switch (mode) {
        case 0:
            dismissDialog();
            break;
      case 2:
        goBack();
        break;
        default:
            // This path uses a shorter 100 ms throttle on the shared lastActionTime.
            if(SystemClock.elapsedRealtime() - activity.exportsAdapter.lastActionTime < 100){
                return;
            }

            activity.exportsAdapter.lastActionTime = SystemClock.elapsedRealtime();

            // A listener shown in the sheet and not yet confirmed takes the tap as a close request,
            // as showPanel does: closeListenerPanel asks for the confirmation.
            if (activity.viewModel.listenerPending) {
                activity.closeListenerPanel();
                return;
            }

            // New SRT listener with id 0L, name "srt" and TRUE set; every other field is null.
            Export2 newExport = new Export2(
                    0L, ExportType.SRT_LISTENER, 0, "srt",
                    null, null,  null, null, null,
                    Boolean.TRUE,
                    null, null, null, null, null,
                    null, null, null, null, null,
                    null, null, null, null, null,
                    null, null, null, null, null,
                    null, null, null, null
            );
            activity.addSrtExport(newExport, false);
            break;
    }
    }
    private void dismissDialog() {
        activity.infoDialog.dismiss();
        activity.infoDialog = null;
    }
    private void goBack() {
        activity.onBackPressed();
    }
}
