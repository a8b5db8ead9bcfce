package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.android.controller.ActivityController;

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

    /** From the start page: Login, "Forgot password", the form, the code check and a new password, which the backend then holds. */
    @Test
    public void resetFromTheStartSetsANewPassword() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            String[][] users = {{"acme", "joe", "joe@example.com", "2015550100", "newpass1"},
                    {"Beta Films", "kim.lo", "kim@example.org", "2015550177", "n3w-Pass"}};
            StartPageActivity start = LoginActivityTest.startPage();
            for (String[] user : users) {
                LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivityTest.tap(start, R.id.btn_login)).setup().get();
                login.findViewById(R.id.reset_password_link).performClick();
                ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class,
                        Shadows.shadowOf(login).getNextStartedActivity()).setup().get();
                EditText email = activity.findViewById(R.id.resetPhoneInput);
                assertTrue(email.isShown());
                assertEquals(activity.getString(R.string.register_field_email), email.getHint().toString());
                email.setText(user[2]);
                ((EditText) activity.findViewById(R.id.resetEmailInput)).setText(user[1]);
                ((EditText) activity.findViewById(R.id.resetNameInput)).setText(user[3]);
                String phone = "+" + ((CountryCodePicker) activity.findViewById(R.id.resetCountryPicker)).getFullNumber();
                servers.backend.addCompany(user[0], user[1], "secret1", user[2], phone);
                activity.findViewById(R.id.resetSubmitButton).performClick();

                ActivityController<SmsVerificationActivity> check = Robolectric.buildActivity(SmsVerificationActivity.class, nextStarted(activity)).setup();
                SmsVerificationActivityTest.type(check.get(), servers.backend.lastCodeSentTo(phone));
                Intent create = LoginActivityTest.nextStarted(check.get());
                check.destroy();
                CreatePasswordActivity password = Robolectric.buildActivity(CreatePasswordActivity.class, create).setup().get();
                ((EditText) password.findViewById(R.id.password_field)).setText(user[4]);
                ((EditText) password.findViewById(R.id.confirm_field)).setText(user[4]);
                password.findViewById(R.id.btn_subscribe).performClick();

                Intent next = LoginActivityTest.nextStarted(password);
                assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(user[4], servers.backend.passwordOf(user[0], user[1]));
            }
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
