package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.eventbus.EventBus;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;
import obtetec.poc_3dinnotech.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServers;
import start.StartProgram;

/** The code check: the code the backend sent is delivered or typed and checked; then the flow goes on. */
@RunWith(RobolectricTestRunner.class)
public class SmsVerificationActivityTest {
    static final String PHONE = "+12015550100";
    /** The screen under test; destroyed after each test so that it leaves the app's event bus. */
    ActivityController<SmsVerificationActivity> screen;

    /** The extras ResetPasswordActivity hands on (ResultObserver). */
    static Intent resetIntent() {
        return new Intent().putExtra("flow", "resetPassword").putExtra("phoneNumber", PHONE).putExtra("primaryName", "2015550100");
    }

    /** The extras RegisterActivity hands on (LicenseRegistrationObserver), the ones the registration needs. */
    static Intent registrationIntent() {
        return new Intent().putExtra("flow", "registration").putExtra("email", "ann@example.com")
                .putExtra("userDefinedPassword", "secret1").putExtra("phoneNumber", PHONE).putExtra("firstName", "Ann")
                .putExtra("lastName", "Lee").putExtra("site", "127").putExtra("region", "Manual Entry - 127")
                .putExtra("licenseType", "Free Trial");
    }

    /** Types the code box by box in the order the boxes stand in their row, left to right, then taps the button. */
    static void type(SmsVerificationActivity activity, String code) {
        ViewGroup row = (ViewGroup) activity.findViewById(R.id.firstInput).getParent();
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) row).getOrientation());
        assertEquals(code.length(), row.getChildCount());
        // Each digit typed goes to the focused box and moves the cursor to the next one (the host reports the
        // window's focus to the activity, as Android does).
        row.getChildAt(0).requestFocus();
        for (int i = 0; i < row.getChildCount(); i++) {
            Shadows.shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
            assertSame(row.getChildAt(i), activity.getCurrentFocus());
            ((EditText) activity.getCurrentFocus()).setText(code.substring(i, i + 1));
        }
        activity.findViewById(R.id.submitButton).performClick();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theRetrievedCodeOpensCreatePassword() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            servers.backend.addCompany("acme", "joe", "secret1", "joe@example.com", PHONE);
            servers.backend.sendCodeTo(PHONE);
            screen = Robolectric.buildActivity(SmsVerificationActivity.class, resetIntent()).setup();
            SmsVerificationActivity activity = screen.get();
            EventBus.INSTANCE.send(servers.backend.lastCodeSentTo(PHONE));

            Intent[] next = new Intent[1];
            await(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
            assertNotNull(next[0]);
            assertEquals(CreatePasswordActivity.class.getName(), next[0].getComponent().getClassName());
            assertEquals(PHONE, next[0].getStringExtra("phoneNumber"));
            assertEquals("resetPassword", next[0].getStringExtra("flow"));
        } finally {
            screen.destroy();
            servers.stop();
        }
    }

    @Test
    public void aWrongCodeIsShownAndGoesNowhere() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            servers.backend.addCompany("acme", "joe", "secret1", "joe@example.com", PHONE);
            servers.backend.sendCodeTo(PHONE);
            String code = servers.backend.lastCodeSentTo(PHONE);
            String wrong = code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1);
            screen = Robolectric.buildActivity(SmsVerificationActivity.class, resetIntent()).setup();
            SmsVerificationActivity activity = screen.get();
            type(activity, wrong);

            TextView error = activity.findViewById(R.id.footerLabel);
            await(() -> error.getText().length() > 0);
            assertEquals("Invalid verification code", error.getText().toString());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.container).getVisibility());
            assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
            assertEquals(code, servers.backend.lastCodeSentTo(PHONE));
        } finally {
            screen.destroy();
            servers.stop();
        }
    }

    @Test
    public void theTypedCodeRegistersTheAccountAndLogsIn() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            servers.backend.sendCodeTo(PHONE);
            screen = Robolectric.buildActivity(SmsVerificationActivity.class, registrationIntent()).setup();
            SmsVerificationActivity activity = screen.get();
            type(activity, servers.backend.lastCodeSentTo(PHONE));

            Intent[] next = new Intent[1];
            await(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
            assertEquals("secret1", servers.backend.passwordOf("ann@example.com", "ann@example.com"));
            assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
            assertTrue(next[0].getBooleanExtra("autoLogin", false));
            assertEquals("ann@example.com", next[0].getStringExtra("companyName"));
        } finally {
            screen.destroy();
            servers.stop();
        }
    }

    @Test
    public void resendAfterTheCountdownSendsANewCodeThatIsCheckedOnce() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            screen = Robolectric.buildActivity(SmsVerificationActivity.class, registrationIntent()).setup();
            SmsVerificationActivity activity = screen.get();
            View resend = activity.findViewById(R.id.alternative_button);
            assertEquals(View.GONE, resend.getVisibility());
            clock.advanceTimeBy(62, TimeUnit.SECONDS);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, resend.getVisibility());

            resend.performClick();
            await(() -> Boolean.TRUE.equals(activity.viewModel.resendResult.getValue()));
            assertNotNull(servers.backend.lastCodeSentTo(PHONE));
            assertEquals(View.GONE, resend.getVisibility());

            // The new code, as the SMS retriever hands it on, is checked once: the account is made and no error shows.
            EventBus.INSTANCE.send(servers.backend.lastCodeSentTo(PHONE));
            await(() -> servers.backend.passwordOf("ann@example.com", "ann@example.com") != null);
            Thread.sleep(500);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals("secret1", servers.backend.passwordOf("ann@example.com", "ann@example.com"));
            assertEquals(View.GONE, activity.findViewById(R.id.container).getVisibility());
        } finally {
            screen.destroy();
            RxJavaPlugins.reset();
            servers.stop();
        }
    }
}
