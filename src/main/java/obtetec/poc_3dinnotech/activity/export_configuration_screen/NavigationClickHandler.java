package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.os.SystemClock;
import android.view.View;

import app.settings.Export2;
import app.model2.ExportType;

/**
 * mode 0 dismisses the dialog, 1 saves the stream, 2 goes back, and any other value creates an SRT
 * listener export.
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
      case 1:
        saveStream();
          break;
      case 2:
        goBack();
        break;
        default:
            // This path uses a shorter 100 ms throttle on the shared lastPollTime.
            if(SystemClock.elapsedRealtime() - activity.lastPollTime < 100){
                return;
            }

            activity.lastPollTime = SystemClock.elapsedRealtime();

            // The flag is consumed once: this tap shows the warning and clears it, so the next tap
            // goes on to save.
            if (activity.viewModel.pendingFlag) {
                activity.viewModel.pendingFlag = false;

                activity.showStreamLimitWarning();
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
            activity.saveSrtExportAms(newExport, false);
            break;
    }
    }
    private void dismissDialog() {
        activity.alertDialog.dismiss();
        activity.alertDialog = null;
    }
    private void goBack() {
        activity.onBackPressed();
    }
    private void saveStream() {
        activity.saveSrtStream();
    }
}
