/*
 * Handles a click in one of two modes. Mode 0 stores video codec "1", marks codec settings as
 * changed, re-applies preferences, resets the option icons and hides the bottom bar. Any other
 * mode shows an audio-mode toast.
 */
package obtetec.poc_3dinnotech.activity;

import android.view.View;
import android.widget.Toast;

import obtetec.poc_3dinnotech.R;

public final class CodecResetClickListener implements View.OnClickListener {

    public final int type; // 0: reset video codec, other: audio mode toast
    public final MasterActivity activity;

    public CodecResetClickListener(MasterActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch(type) {
            case 0:
                // The changed flag is only set when it is not already set.
                if (!activity.appPrefs.isCodecSettingsChanged()) {
                    activity.appPrefs.markCodecSettingsChanged();
                }
                // apply() writes to disk asynchronously, but the in-memory preferences already
                // hold the new value when applyPreferences runs next.
                activity.preferences.edit().putString("pref_video_codec", "1").apply();
                activity.applyPreferences(false);
                activity.resetOptionIcons();
                activity.bottomBar.setVisibility(View.GONE);
                break;
            default:
                Toast.makeText(activity, activity.getString(R.string.audio_mode_title_toast_text), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
