/*
 * Runs one of two resets on a MasterActivity, chosen by mode. Mode 0 re-applies the app's selected
 * camera type and then the activity's preferences. Any other mode returns the screen to its idle
 * state: it hides the info views, re-enables the controls, zeroes the status texts, collapses the
 * video header and animates the controls back in.
 */
package listeners;

import android.view.View;

import app.camera.CameraTypeUpdater;
import androidx.core.content.ContextCompat;
import app.config.UiUtils;
import app.config.ViewQuery;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.app.App;

public final class MasterActivityResetRunnable implements Runnable {
    public final int mode;
    public final MasterActivity activity;

    public MasterActivityResetRunnable(final MasterActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                final String currentCameraType = App.self().getSelectedCamera();
                CameraTypeUpdater.updateCameraType(currentCameraType);

                activity.applyPreferences(false);
                break;

            default:
                activity.infoCard.setVisibility(View.GONE);
                activity.infoLayout.setVisibility(View.GONE);
                activity.setUnreadBadge(true);
                activity.setControlsEnabled(true);
                activity.findView(R.id.clear_recording)
                        .setShown(false);
                activity.setVisibilityById(R.id.cpulabel, false);

                // The logo and badge are shown again only in mode four; otherwise their visibility
                // is left as it was.
                if (activity.isModeFour()) {
                    activity.logoImage.setVisibility(View.VISIBLE);
                    activity.badgeView.setVisibility(View.VISIBLE);
                }

                // Reset texts
                activity.infoText.setText("0");
                activity.overheatingLabel.setText("0");
                activity.durationText2.setText("0");
                activity.statusText.setText("0");
                activity.nameText.setText("0");

                activity.settingsIcon.setColorFilter(ContextCompat
                        .getColor(activity, 2131101209));

                activity.findView(R.id.icons_container).setVisibility(View.GONE);

                // Collapses the video header by giving the query's SizeBuilder a height of 0 dp.
                final ViewQuery.Query query = activity.findView(R.id.video_header);

                final ViewQuery.Query.SizeBuilder sizeBuilder = query.new SizeBuilder();

                sizeBuilder.height = UiUtils.dpToPx(0f);
                sizeBuilder.build();

                // Runs after every view has been reset, so the animation starts from the idle
                // layout.
                activity.animateControlsIn();
        }
    }
}
