/*
 * Panel with left and right level columns and a dB label. When not in layout preview, it gets a
 * click handler with code 2 and starts GONE if shouldHide is true. shouldHide is true for an
 * external camera, a muted mic, or "show_snd_level_bars" set to false (default true). In preview
 * both columns are drawn full and the label reads "20 db". SoundLevelButton finds this panel by id
 * and hides it for an external camera.
 */
package obtetec.poc_3dinnotech.views;

import app.config.AppPreferences;
import app.config.ViewMixin;
import app.media.AudioLevels;
import app.ui.dialogs.ClickActionHandler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.app.App;

public class SoundLevels extends RelativeLayout implements ViewMixin {
    public static final int DEFAULT_STATE = 0;
    public final AudioLevels audioLevels = AudioLevels.getInstance();
    /**
     * Null in layout preview; shouldHide is only called outside preview, so it never reads a null
     * settings.
     */
    public final AppPreferences settings = isInEditMode() ? null : AppPreferences.getInstance();
    public SoundLevelColumn leftColumn = null;
    public SoundLevelColumn rightColumn = null;
    public TextView dbLabel = null;

    public SoundLevels(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs, 0, 0);
        final boolean inEditMode = isInEditMode();
        if (inEditMode) {
            return;
        }
        setOnClickListener(new ClickActionHandler(this, 2));
        // The hide check runs once at construction; nothing in this class checks it again later.
        if (shouldHide()) {
            setVisibility(GONE);
        }
    }

    public final boolean shouldHide() {
        return App.self().isSelectedCameraKiloviewExternal()
                || App.self().isMicMuted()
                || !settings.prefs.getBoolean("show_snd_level_bars", true);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        leftColumn = findViewById(R.id.level_0);
        rightColumn = findViewById(R.id.level_1);
        dbLabel = findViewById(R.id.db_label);
        // Preview-only sample values; outside preview the columns start at zero and the label
        // keeps its layout text.
        if (isInEditMode()) {
            leftColumn.setVolume(1f);
            rightColumn.setVolume(1f);
            dbLabel.setText("20 db");
        }
    }

}
