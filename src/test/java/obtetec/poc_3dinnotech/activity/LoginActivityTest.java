package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.config.AppPreferences;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServers;
import start.StartProgram;

/** Login: the backend refuses the expired licence, and the app opens the subscription screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** The start page after the privacy agreement and the runtime permissions. */
    public static StartPageActivity startPage() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getString(2131952535), 0).edit().putBoolean("user_agreed_to_privacy", true).commit();
        Shadows.shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        return Robolectric.buildActivity(StartPageActivity.class).setup().get();
    }

    /** One of the start page's buttons tapped: the screen it opens. */
    public static Intent tap(StartPageActivity start, int button) {
        while (Shadows.shadowOf(start).getNextStartedActivity() != null) {
            // screens opened before the tap
        }
        start.findViewById(button).performClick();
        return Shadows.shadowOf(start).getNextStartedActivity();
    }

    public static Intent fromStartPage(int button) throws Exception {
        return tap(startPage(), button);
    }

    /** The login screen as the start page's Login button opens it, with the form filled and sent. */
    static LoginActivity logIn(StartPageActivity start, String company, String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, tap(start, R.id.btn_login)).setup().get();
        ((EditText) activity.findViewById(R.id.company_field2)).setText(company);
        ((EditText) activity.findViewById(R.id.user_name_field2)).setText(user);
        ((EditText) activity.findViewById(R.id.password_field)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    public static Intent nextStarted(android.app.Activity activity) throws InterruptedException {
        StartProgram.idleUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void expiredLicenceLeadsToTheSubscriptionScreen() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            String[][] users = {{"acme", "joe", "secret1"}, {"Beta Films", "kim.lo", "pa55word!"}};
            StartPageActivity start = startPage();
            for (String[] user : users) {
                servers.backend.addCompany(user[0], user[1], user[2], user[1] + "@example.com", "+15550100");
                Intent next = nextStarted(logIn(start, user[0], user[1], user[2]));
                assertNotNull(next);
                assertEquals(ManageSubscriptionActivity.class.getName(), next.getComponent().getClassName());
                assertEquals("LOGIN", next.getStringExtra("manageSubscriptionFlow"));
                assertEquals("127.0.0.1", AppPreferences.getInstance().getCentralServerHost());
            }
        } finally {
            servers.stop();
        }
    }

    /** No route to the host: the error reaches the login's view model and shows on the form; nothing opens. */
    @Test
    public void aRequestThatFailsShowsItsError() throws Exception {
        StartProgram.hostDevice();
        StartProgram.startServers().stop();
        StartPageActivity start = startPage();
        for (String user : new String[] {"joe", "kim.lo"}) {
            LoginActivity activity = logIn(start, "acme", user, "secret1");
            TextView error = activity.findViewById(R.id.error_text2);
            assertTrue(StartProgram.idleUntil(() -> error.getText().length() > 0));
            assertNotNull(activity.getViewModel().loginError.getValue());
            assertEquals(Boolean.FALSE, activity.getViewModel().loading.getValue());
            assertEquals(View.GONE, activity.findViewById(R.id.progress_bar_3).getVisibility());
            assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        }
    }

    /** Seven taps on the hidden trigger open the host dialog; Save keeps the typed host, and the stored port when the port is left empty. */
    @Test
    public void theHiddenHostDialogSavesTheHost() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            String[] hosts = {"studio.lan", "backend.lan", "relay.lan"};
            StartPageActivity start = startPage();
            for (int i = 0; i < hosts.length; i++) {
                LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, tap(start, R.id.btn_login)).setup().get();
                for (int tap = 0; tap < 7; tap++) {
                    activity.findViewById(R.id.debug_trigger2).performClick();
                }
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertNotNull(dialog);
                assertTrue(dialog.isShowing());
                assertEquals("Save", ((TextView) dialog.findViewById(R.id.save_button)).getText().toString());
                ((EditText) dialog.findViewById(R.id.host_field)).setText(hosts[i]);
                // The last round leaves the port empty, which keeps the stored port.
                ((EditText) dialog.findViewById(R.id.port_field)).setText(i < 2 ? "8080" : "");
                dialog.findViewById(R.id.save_button).performClick();
                assertFalse(dialog.isShowing());
                assertEquals(hosts[i], AppPreferences.getInstance().getCentralServerHost());
                assertEquals(8080, AppPreferences.getInstance().prefs.getInt("central_server_port", 0));
                assertTrue(AppPreferences.getInstance().isManualHost());
            }
        } finally {
            servers.stop();
        }
    }

    /** The region site a registration hands over (from the country) is one of the login's sites. */
    @Test
    public void theRegionSiteOfARegistrationIsSelected() {
        StartProgram.hostDevice();
        for (String site : new String[] {"EU7", "US7"}) {
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("companyName", "acme")
                    .putExtra("primaryName", "joe").putExtra("primaryPassword", "secret1").putExtra("site", site)).setup().get();
            assertEquals(site, ((Spinner) activity.findViewById(R.id.site_spinner2)).getSelectedItem());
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
