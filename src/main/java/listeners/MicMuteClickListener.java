/*
 * Toggles the app-wide mic mute to the opposite of its current state.
 */
package listeners;

import android.view.View;

import obtetec.poc_3dinnotech.app.App;

public final class MicMuteClickListener implements View.OnClickListener {
    @Override
    public final void onClick(final View v) {
        App.self().setMicMute(!App.self().isMicMuted());
    }
}
