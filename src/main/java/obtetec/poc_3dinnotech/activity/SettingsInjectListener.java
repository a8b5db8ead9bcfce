package obtetec.poc_3dinnotech.activity;

public final class SettingsInjectListener implements g.b_2 {
    public final SettingsActivityBase base;

    public SettingsInjectListener(SettingsActivityBase settingsActivity) {
        this.base = settingsActivity;
    }

    @Override
    public final void a(f.i_2 context) {
        SettingsActivityBase settingsActivity = this.base;
        // Guards against running twice. A failed cast throws immediately.
        if (!settingsActivity.injected) {
            settingsActivity.injected = true;
            ((ActivityMarkerInterface) settingsActivity.generatedComponent()).getClass();
            SettingsActivity activity = (SettingsActivity) settingsActivity;
        }
    }
}
