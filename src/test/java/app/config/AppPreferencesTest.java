package app.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The backend's address: the real host by default, the settings' host, and trial mode's own server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppPreferencesTest {

    @Test
    public void serverUriFollowsTheSettingsAndTrialModeKeepsThePort() {
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        assertEquals("https://trial.mobile.service.example:443", preferences.buildServerUri().toString());

        preferences.prefs.edit().putString("central_server_protocol", "http")
                .putString("central_server_host", "127.0.0.1").putInt("central_server_port", 8080).commit();
        assertEquals("http://127.0.0.1:8080/master/exports",
                preferences.buildServerUri().appendEncodedPath("master/exports").toString());

        preferences.prefs.edit().putBoolean("trial_mode", true).putString("trial_server_address", "http://localhost:").commit();
        assertEquals("http://localhost:8080", preferences.buildServerUri().toString());
    }
}
