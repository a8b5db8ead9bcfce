package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import obtetec.poc_3dinnotech.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.StandInServers;
import start.StartProgram;

/** Create password: the new password is set at the backend after the reset code check, then the login opens. */
@RunWith(RobolectricTestRunner.class)
public class CreatePasswordActivityTest {
    static final String PHONE = "+12015550100";

    /** Opens the screen with the extras the code check hands on (StatusObserver kind 2) and submits the two fields. */
    static CreatePasswordActivity submit(String password, String confirm) {
        CreatePasswordActivity activity = Robolectric.buildActivity(CreatePasswordActivity.class, new Intent()
                .putExtra("flow", "resetPassword").putExtra("phoneNumber", PHONE).putExtra("primaryName", "2015550100")).setup().get();
        ((EditText) activity.findViewById(R.id.password_field)).setText(password);
        ((EditText) activity.findViewById(R.id.confirm_field)).setText(confirm);
        activity.findViewById(R.id.btn_subscribe).performClick();
        return activity;
    }

    static void await(CreatePasswordActivity activity) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; activity.binding.progressBar.getVisibility() != View.GONE
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theNewPasswordIsSetAndTheLoginOpens() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            servers.backend.addCompany("acme", "joe", "secret1", "joe@example.com", PHONE);
            servers.backend.resetCodeChecked(PHONE);
            CreatePasswordActivity activity = submit("newpass1", "newpass1");
            await(activity);

            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(next.getBooleanExtra("autoLogin", false));
            assertEquals("acme", next.getStringExtra("companyName"));
            assertEquals("joe", next.getStringExtra("primaryName"));
            assertEquals("newpass1", next.getStringExtra("primaryPassword"));
            assertEquals("newpass1", servers.backend.passwordOf("acme", "joe"));
        } finally {
            servers.stop();
        }
    }

    @Test
    public void passwordsThatDifferAreNotSent() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            servers.backend.addCompany("acme", "joe", "secret1", "joe@example.com", PHONE);
            servers.backend.resetCodeChecked(PHONE);
            CreatePasswordActivity activity = submit("newpass1", "newpass2");
            Shadows.shadowOf(Looper.getMainLooper()).idle();

            assertEquals(activity.getString(2131952455), String.valueOf(((EditText) activity.findViewById(R.id.confirm_field)).getError()));
            assertEquals("secret1", servers.backend.passwordOf("acme", "joe"));
        } finally {
            servers.stop();
        }
    }

    @Test
    public void theBackendsRefusalIsShownAndTheLoginDoesNotOpen() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            servers.backend.addCompany("acme", "joe", "secret1", "joe@example.com", PHONE);
            CreatePasswordActivity activity = submit("newpass1", "newpass1");
            await(activity);

            assertEquals(View.VISIBLE, activity.findViewById(R.id.message_layout).getVisibility());
            assertEquals("Invalid verification code", ((TextView) activity.findViewById(R.id.message_text)).getText().toString());
            assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
            assertEquals("secret1", servers.backend.passwordOf("acme", "joe"));
        } finally {
            servers.stop();
        }
    }
}
