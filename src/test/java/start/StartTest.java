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

    /** Start trial: the device's ANDROID_ID is its identity; the backend makes the trial account for it, whose licence the login is refused for. */
    @Test
    public void startTrialUsesTheDevicesId() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            for (String device : new String[] {"9774d56d682e549c", "3f2a0c7e51b84d19"}) {
                android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID, device);
                // Another device remembers no login.
                app.config.AppPreferences.getInstance().setCompany("");
                StartPageActivity screen = obtetec.poc_3dinnotech.activity.LoginActivityTest.startPage();
                screen.findViewById(obtetec.poc_3dinnotech.R.id.btn_trial).performClick();
                Intent next = obtetec.poc_3dinnotech.activity.LoginActivityTest.nextStarted(screen);
                assertNotNull(next);
                assertEquals("obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionActivity", next.getComponent().getClassName());
                assertEquals("LOGIN", next.getStringExtra("manageSubscriptionFlow"));
                assertEquals(device, app.config.AppPreferences.getInstance().getPrimaryHardId());
                assertEquals(device, servers.backend.passwordOf("trial-" + device, device));
            }
        } finally {
            servers.stop();
        }
    }

    /** After the privacy agreement and the runtime permissions, the start page's buttons open their screens. */
    @Test
    public void startPageButtonsOpenTheirScreens() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            android.app.Application app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences(app.getString(2131952535), 0).edit().putBoolean("user_agreed_to_privacy", true).commit();
            Shadows.shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
            Activity screen = Robolectric.buildActivity(StartPageActivity.class).setup().get();
            int[] buttons = {obtetec.poc_3dinnotech.R.id.btn_login, obtetec.poc_3dinnotech.R.id.btn_join_secondary, obtetec.poc_3dinnotech.R.id.btn_register};
            String[] opened = {"LoginActivity", "SlaveActivity", "manageSubscription.ManageSubscriptionActivity"};
            for (int i = 0; i < buttons.length; i++) {
                screen.findViewById(buttons[i]).performClick();
                assertEquals("obtetec.poc_3dinnotech.activity." + opened[i],
                        Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            }
            screen.findViewById(obtetec.poc_3dinnotech.R.id.privacy_link).performClick();
            assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(screen).getNextStartedActivity().getAction());
        } finally {
            servers.stop();
        }
    }
}
