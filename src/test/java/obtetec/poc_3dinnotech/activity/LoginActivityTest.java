package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.StandInServers;
import start.StartProgram;

/** Login: the backend refuses the expired licence, and the app opens the subscription screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void expiredLicenceLeadsToTheSubscriptionScreen() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            servers.backend.addCompany("acme", "joe", "secret1", "joe@example.com", "+15550100");
            android.content.Context app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences(app.getString(2131952535), 0).edit().putBoolean("manual_host", true).commit();

            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) activity.findViewById(2131362376)).setText("acme");
            ((EditText) activity.findViewById(2131362384)).setText("joe");
            ((EditText) activity.findViewById(2131362381)).setText("secret1");
            activity.findViewById(obtetec.poc_3dinnotech.R.id.btn_login).performClick();

            Intent next = null;
            for (long end = System.currentTimeMillis() + 10_000; next == null && System.currentTimeMillis() < end; ) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                next = Shadows.shadowOf(activity).getNextStartedActivity();
                Thread.sleep(50);
            }
            assertNotNull(next);
            assertEquals(ManageSubscriptionActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            servers.stop();
        }
    }

    @Test
    public void linksOpenRegisterResetAndSubscription() {
        StartProgram.hostDevice();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int[] links = {obtetec.poc_3dinnotech.R.id.register_link, obtetec.poc_3dinnotech.R.id.reset_password_link,
                obtetec.poc_3dinnotech.R.id.btn_subscribe};
        Class<?>[] opened = {RegisterActivity.class, ResetPasswordActivity.class, ManageSubscriptionActivity.class};
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            assertEquals(opened[i].getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
