/*
 * Runs one of two layout updates on a MasterActivity, chosen by mode. Mode 0 copies mainLayout's
 * current width into the activity's bitrateKbps field. Any other mode refreshes the info card and
 * the stream button. Unless isModeFour() holds, it also shows the bottom capture controls and
 * resizes the capture timer margins and a bar height through ViewQuery size builders.
 */
package obtetec.poc_3dinnotech.activity;

import android.view.View;

import app.config.UiUtils;
import app.config.ViewQuery;
import obtetec.poc_3dinnotech.R;

public final class LayoutUpdateTask implements Runnable {
    public final int mode;
    public final MasterActivity activity;

    public LayoutUpdateTask(MasterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch(mode){
            case 0:
                // View.getWidth() returns 0 until the layout has been measured, so this mode gives
                // a real value only after a layout pass.
                activity.bitrateKbps = activity.mainLayout.getWidth();
                activity.mainLayout.getHeight();
                break;
            default:
                String deviceOs = MasterActivity.deviceOs;
                activity.updateInfoCard();
                activity.showOmniStreamButton();
                // In mode four the controls, timer and bar keep their current visibility and
                // sizes.
                if (!activity.isModeFour()) {
                    activity.findView(R.id.capture_control_bottom).setVisibility(View.VISIBLE);
                    // Timer margin in dp is 28 when isDirty and 22 otherwise. The same value goes
                    // to bottom and right, and the top margin is reset to 0; each dp value is
                    // converted by UiUtils.dpToPx.
                    int value = activity.isDirty ? 28 : 22;
                    ViewQuery.Query timerQuery = activity.findView(R.id.capture_timer);
                    ViewQuery.Query.SizeBuilder timerSize = timerQuery.new SizeBuilder();
                    float margin = value;
                    timerSize.marginBottom = UiUtils.dpToPx(margin);
                    timerSize.marginRight = UiUtils.dpToPx(margin);
                    timerSize.marginTop = UiUtils.dpToPx(0.0F);
                    timerSize.build();
                    ViewQuery.Query barQuery = activity.findView(2131362120);
                    ViewQuery.Query.SizeBuilder barSize = barQuery.new SizeBuilder();
                    barSize.height = UiUtils.dpToPx(10.0F);
                    barSize.build();
                }
                break;
        }
    }
}
