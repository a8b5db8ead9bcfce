/*
 * Handles a MasterActivity click in two modes: mode 0 applies the zoom camera option, and any
 * other mode toggles the stored video size between "2" and "1", updates the badge icon and
 * re-applies preferences.
 */
package obtetec.poc_3dinnotech.activity;

import android.view.View;

import obtetec.poc_3dinnotech.R;
import app.ui.CameraControlListener;

public final class ZoomOrVideoSizeClickListener implements View.OnClickListener {

    public final int type; // 0: Zoom camera, other: Video size
    public final MasterActivity activity;

    public ZoomOrVideoSizeClickListener(MasterActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch(type) {
            case 0:
                activity.applyOption(CameraControlListener.CameraOption.ZOOM, null);
                break;
            default:
                // A missing preference defaults to "2", so the first tap switches to "1" with the
                // 720 badge; any value other than "2" switches back to "2" with the 1080 badge.
                String videoSize = activity.preferences.getString("pref_video_size", "2");
                if (videoSize.equals("2")) {
                    activity.badgeView.setImageResource(R.drawable.popmenu_badge_720);
                    activity.preferences.edit().putString("pref_video_size", "1").apply();
                } else {
                    activity.badgeView.setImageResource(R.drawable.popmenu_badge_1080);
                    activity.preferences.edit().putString("pref_video_size", "2").apply();
                }
                activity.applyPreferences(false);
                break;
        }
    }
}
