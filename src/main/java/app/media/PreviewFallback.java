package app.media;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.settings.SettingsDialog;
import camera.video.VideoConfig;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.MasterActivity.AlertState;

/**
 * The size picked when the UVC camera does not offer the configured preview size: it is saved to
 * preferences and shown in the broadcast settings dialog for the user to confirm.
 */
public final class PreviewFallback implements RecorderController.SizeSelectListener {
    public final RecorderController owner;
    public final MasterActivity host;
    public final SettingsDialog.SettingsListener callback;
    public final AlertState alert;

    public PreviewFallback(RecorderController owner, MasterActivity host, SettingsDialog.SettingsListener callback,
            AlertState alert) {
        this.owner = owner;
        this.host = host;
        this.callback = callback;
        this.alert = alert;
    }

    @Override
    public final void onSelected(RecorderController.VideoSizeOption option) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(host).edit();
        editor.putString("pref_video_size", String.valueOf(option.sizeIndex));
        editor.putString("pref_fps", String.valueOf(option.fpsIndex));
        editor.commit();
        VideoConfig.setFpsIndex(option.fpsIndex);
        VideoConfig.setVideoSize(option.sizeIndex, option.fpsIndex);
        owner.showDetailsDialog(host, callback, 2131951751, option.fps, option.width, option.height,
                VideoConfig.rotation, VideoConfig.switchState, owner.cameraMode);
    }
}
