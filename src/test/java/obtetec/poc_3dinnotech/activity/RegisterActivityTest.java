package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.dialog.MessageDialog;
import obtetec.poc_3dinnotech.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.StandInServers;
import start.StartProgram;

/** Free-trial registration: the form, the code-delivery question, the confirm dialog, then the code check screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void registrationOpensTheCodeCheckWithItsExtras() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.firstNameR)).setText("Ann");
            ((EditText) activity.findViewById(R.id.lastNameR)).setText("Lee");
            ((EditText) activity.findViewById(R.id.emailR)).setText("ann@example.com");
            ((EditText) activity.findViewById(R.id.phoneR)).setText("2015550123");
            ((EditText) activity.findViewById(R.id.password)).setText("secret1");
            ((EditText) activity.findViewById(R.id.confirmPassword)).setText("secret1");
            activity.findViewById(R.id.btnRegister).performClick();

            MessageDialog confirm = null;
            for (long end = System.currentTimeMillis() + 10_000; confirm == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                confirm = (MessageDialog) activity.getSupportFragmentManager().findFragmentByTag("ConfirmNumberEmailDialog");
            }
            assertNotNull(confirm);
            confirm.getDialog().findViewById(R.id.secondary_button).performClick();

            Intent next = null;
            for (long end = System.currentTimeMillis() + 10_000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                next = Shadows.shadowOf(activity).getNextStartedActivity();
            }
            assertNotNull(next);
            assertEquals(SmsVerificationActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("registration", next.getStringExtra("flow"));
            assertEquals("ann@example.com", next.getStringExtra("email"));
            assertEquals("secret1", next.getStringExtra("userDefinedPassword"));
            assertNotNull(servers.backend.lastCodeSentTo(next.getStringExtra("phoneNumber")));
        } finally {
            servers.stop();
        }
    }
}
