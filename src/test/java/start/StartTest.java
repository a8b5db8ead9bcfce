package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import obtetec.poc_3dinnotech.activity.StartPageActivity;
import obtetec.poc_3dinnotech.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.StandInServers;

/** The start: App comes up as the manifest's application, then the launcher screen opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appThenStartPageComeUp() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertNotNull(App.self());
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            Activity screen = Robolectric.buildActivity(StartPageActivity.class).setup().get();
            String shown = StartProgram.describe(screen.getWindow().getDecorView(), 0);
            Intent next = Shadows.shadowOf(screen).peekNextStartedActivity();
            // A first run without the privacy agreement goes on to the privacy screen.
            assertNotNull(shown, next);
            assertEquals("obtetec.poc_3dinnotech.activity.PrivacyAndTermsActivity", next.getComponent().getClassName());
        } finally {
            servers.stop();
        }
    }
}
