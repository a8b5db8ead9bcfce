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

import app.dialog.MessageDialog;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServers;
import start.StartProgram;

/** Free-trial registration: the form, the code-delivery question, the confirm dialog, then the code check screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /** Opens the register screen as the login screen does and fills the form; returns the screen. */
    static RegisterActivity fill(String email, String password) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.firstNameR)).setText("Ann");
        ((EditText) activity.findViewById(R.id.lastNameR)).setText("Lee");
        ((EditText) activity.findViewById(R.id.emailR)).setText(email);
        ((EditText) activity.findViewById(R.id.phoneR)).setText("2015550123");
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        ((EditText) activity.findViewById(R.id.confirmPassword)).setText(password);
        return activity;
    }

    /** Taps Register and then "yes" on the dialog that shows e-mail and phone for confirmation. */
    static void registerAndConfirm(RegisterActivity activity) throws InterruptedException {
        activity.findViewById(R.id.btnRegister).performClick();
        MessageDialog confirm = null;
        for (long end = System.currentTimeMillis() + 10_000; confirm == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            confirm = (MessageDialog) activity.getSupportFragmentManager().findFragmentByTag("ConfirmNumberEmailDialog");
        }
        assertNotNull(confirm);
        tapLabel(confirm.getDialog(), activity.getString(R.string.yes));
    }

    /** Taps the button that shows this label, as a user does: the nearest clickable view around the shown text. */
    static void tapLabel(android.app.Dialog dialog, String label) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        View button = null;
        for (View view : found) {
            if (view.isShown() && label.contentEquals(((TextView) view).getText())) {
                button = view;
            }
        }
        assertNotNull(label, button);
        while (!button.isClickable() && button.getParent() instanceof View) {
            button = (View) button.getParent();
        }
        assertTrue(label, button.isClickable());
        button.performClick();
    }

    @Test
    public void registrationOpensTheCodeCheckWithItsExtras() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            RegisterActivity activity = fill("ann@example.com", "secret1");
            // Each toggle shows what was typed in its field.
            activity.findViewById(R.id.passwordToggle).performClick();
            activity.findViewById(R.id.confirm_passwordToggle).performClick();
            assertEquals(android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, ((EditText) activity.findViewById(R.id.password)).getInputType() & android.text.InputType.TYPE_MASK_VARIATION);
            assertEquals(android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, ((EditText) activity.findViewById(R.id.confirmPassword)).getInputType() & android.text.InputType.TYPE_MASK_VARIATION);
            registerAndConfirm(activity);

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

    /**
     * From the start page: Register opens the plans (which hand on to this form, ManageSubscriptionActivityTest), the
     * code check registers the account, the login then logs in on its own, and the licence refusal opens the plans again.
     */
    @Test
    public void registrationFromTheStartChecksTheCodeAndLogsIn() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            String[][] users = {{"ann@example.com", "secret1", "2015550123"}, {"bo.kim@example.org", "pa55word!", "2015550188"}};
            StartPageActivity start = LoginActivityTest.startPage();
            for (String[] user : users) {
                Intent plans = LoginActivityTest.tap(start, R.id.btn_register);
                assertEquals("REGISTRATION", plans.getStringExtra("manageSubscriptionFlow"));
                RegisterActivity activity = fill(user[0], user[1]);
                ((EditText) activity.findViewById(R.id.phoneR)).setText(user[2]);
                registerAndConfirm(activity);

                Intent code = LoginActivityTest.nextStarted(activity);
                ActivityController<SmsVerificationActivity> check = Robolectric.buildActivity(SmsVerificationActivity.class, code).setup();
                SmsVerificationActivityTest.type(check.get(), servers.backend.lastCodeSentTo(code.getStringExtra("phoneNumber")));
                Intent autoLogin = LoginActivityTest.nextStarted(check.get());
                check.destroy();
                assertEquals(user[1], servers.backend.passwordOf(user[0], user[0]));
                LoginActivity login = Robolectric.buildActivity(LoginActivity.class, autoLogin).setup().get();
                Intent next = LoginActivityTest.nextStarted(login);
                assertEquals(ManageSubscriptionActivity.class.getName(), next.getComponent().getClassName());
                assertEquals("LOGIN", next.getStringExtra("manageSubscriptionFlow"));
            }
        } finally {
            servers.stop();
        }
    }

    @Test
    public void anEmailAlreadyRegisteredIsRefusedClearedAndSentToLogin() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            servers.backend.addCompany("acme", "joe", "secret1", "ann@example.com", "+15550100");
            RegisterActivity activity = fill("ann@example.com", "secret1");
            registerAndConfirm(activity);

            for (long end = System.currentTimeMillis() + 10_000; ShadowAlertDialog.getLatestAlertDialog() == null
                    && System.currentTimeMillis() < end; Thread.sleep(50)) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals("", ((EditText) activity.findViewById(R.id.emailR)).getText().toString());
            assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
            assertNull(servers.backend.lastCodeSentTo("+" + activity.countryCodePicker.getFullNumber()));

            // The dialog's way on is the login screen.
            ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            servers.stop();
        }
    }

    @Test
    public void aShortPasswordIsMarkedAndNothingIsSent() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            RegisterActivity activity = fill("ann@example.com", "abc12");
            activity.findViewById(R.id.btnRegister).performClick();
            Thread.sleep(300);
            Shadows.shadowOf(Looper.getMainLooper()).idle();

            assertEquals(activity.getString(R.string.invalid_password_hint),
                    String.valueOf(((EditText) activity.findViewById(R.id.password)).getError()));
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("ConfirmNumberEmailDialog"));
            assertNull(activity.viewModel.licenseStatus.getValue());
        } finally {
            servers.stop();
        }
    }

    @Test
    public void theLoginLinkOpensTheLogin() {
        StartProgram.hostDevice();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        activity.findViewById(R.id.loginLink).performClick();
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
