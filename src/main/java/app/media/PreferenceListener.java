package app.media;

import functional.Consumer2;
import obtetec.poc_3dinnotech.app.App;

/**
 * Registered by RecorderController on the activity's preferenceObserver: each changed preference
 * key is handled as a shared-preference change of the app's preferences.
 */
public final class PreferenceListener implements Consumer2 {
    public final RecorderController owner;
    public final int action;

    public PreferenceListener(RecorderController owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void accept(Object key) {
        owner.onSharedPreferenceChanged(App.self().getPrefs(), (String) key);
    }
}
