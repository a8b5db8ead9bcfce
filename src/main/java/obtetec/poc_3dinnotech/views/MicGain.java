/*
 * Mic gain panel that pairs a mute button with a gain seek bar. On inflation it sets the bar from
 * the stored "mic_gain_db" value and sets the icon and the bar's enabled state from the app's mute
 * status. Bar changes go through a SeekChangeListener to an ActionDispatcher with code 5.
 * SoundControls later updates the same muteButton and gainBar when the mute status changes.
 */
package obtetec.poc_3dinnotech.views;

import app.config.AppPreferences;
import app.config.ViewMixin;
import app.dispatch.ActionDispatcher;
import listeners.MicMuteClickListener;

import widgets.SeekChangeListener;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.app.App;

public class MicGain extends FrameLayout implements ViewMixin {
    public final AppPreferences settings = AppPreferences.getInstance();
    public ImageButton muteButton;
    public TextView gainLabel;
    public AppCompatSeekBar gainBar;

    public MicGain(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // In the layout preview the wiring is skipped, so the fields stay null there.
        if (isInEditMode()) {
            return;
        }

        muteButton = findViewById(R.id.micMute);
        muteButton.setOnClickListener(new MicMuteClickListener());
        gainLabel = findViewById(R.id.micGainValue);
        gainBar = findViewById(R.id.micGainValueSeek);
        int gain = 0;
        try {
            gain = settings.prefs.getInt("mic_gain_db", 0);
        } catch (ClassCastException ignored) {
            // a stored value of another type falls back to 0
        }
        // The second argument turns off the progress animation for this initial value.
        gainBar.setProgress(gain, false);
        gainBar.setOnSeekBarChangeListener(new SeekChangeListener(new ActionDispatcher(this, 5)));
        final boolean muted = App.self().isMicMuted();
        muteButton.setImageResource(muted ? R.drawable.ic_mic_off : R.drawable.ic_mic);
        // The bar is disabled while muted, so the gain can't be changed until the mic is unmuted.
        gainBar.setEnabled(!muted);
    }
}
