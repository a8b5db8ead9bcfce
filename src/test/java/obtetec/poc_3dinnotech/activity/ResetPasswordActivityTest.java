package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.hbb20.CountryCodePicker;

import app.model.ApiError;
import obtetec.poc_3dinnotech.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.StandInServers;
import start.StartProgram;

/** Reset password: the form asks the backend to send a code, then the code check opens for the reset flow. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    /** Opens the reset screen as the login screen does and submits e-mail, user name and phone; returns the phone as sent. */
    static String submit(ResetPasswordActivity activity, String email) {
        ((EditText) activity.findViewById(R.id.resetPhoneInput)).setText(email);
        ((EditText) activity.findViewById(R.id.resetEmailInput)).setText("joe");
        ((EditText) activity.findViewById(R.id.resetNameInput)).setText("2015550100");
        String phone = "+" + ((CountryCodePicker) activity.findViewById(R.id.resetCountryPicker)).getFullNumber();
        return phone;
    }

    static ResetPasswordActivity open() {
        return Robolectric.buildActivity(ResetPasswordActivity.class,
                new Intent().putExtra("flow", "resetPassword")).setup().get();
    }

    static Intent nextStarted(ResetPasswordActivity activity) throws InterruptedException {
        Intent next = null;
        for (long end = System.currentTimeMillis() + 10_000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            next = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void resetSendsTheCodeAndOpensTheCodeCheck() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            ResetPasswordActivity activity = open();
            String phone = submit(activity, "joe@example.com");
            servers.backend.addCompany("acme", "joe", "secret1", "joe@example.com", phone);
            activity.findViewById(R.id.resetSubmitButton).performClick();

            Intent next = nextStarted(activity);
            assertNotNull(next);
            assertEquals(SmsVerificationActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("resetPassword", next.getStringExtra("flow"));
            assertEquals(phone, next.getStringExtra("phoneNumber"));
            assertNotNull(servers.backend.lastCodeSentTo(phone));
        } finally {
            servers.stop();
        }
    }

    @Test
    public void anAddressTheBackendDoesNotKnowStaysOnTheForm() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            ResetPasswordActivity activity = open();
            String phone = submit(activity, "nobody@example.com");
            activity.findViewById(R.id.resetSubmitButton).performClick();

            for (long end = System.currentTimeMillis() + 10_000; activity.viewModel.errorData.getValue() == null
                    && System.currentTimeMillis() < end; Thread.sleep(50)) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(ApiError.EMAIL_NOT_FOUND, activity.viewModel.errorData.getValue().error);
            assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
            assertNull(servers.backend.lastCodeSentTo(phone));
        } finally {
            servers.stop();
        }
    }
}
