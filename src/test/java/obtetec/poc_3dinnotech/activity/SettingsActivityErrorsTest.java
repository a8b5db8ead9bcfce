package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import app.dialog.MessageDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServers;
import start.StartProgram;

/** Delete account from the settings: a deletion already pending leads to the restore screen; a refused status request shows the server's message. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityErrorsTest {

    @Test
    public void pendingDeletionLeadsToTheRestoreScreen() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            servers.backend.addCompany("acme", "joe", "secret1", "joe@example.com", "+15550100");
            StartProgram.signIn(servers, "acme", "joe");
            StartProgram.askBackend(servers, "acme", "joe", "DELETE", "/master/company");
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
            SettingsActivityTest.tap(activity, "pref_delete_account");

            Intent next = SettingsActivityTest.nextStarted(activity);
            assertNotNull(next);
            assertEquals(RestoreAccountActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            servers.stop();
        }
    }

    @Test
    public void refusedStatusShowsTheServersMessage() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            // No login: the backend refuses the status request.
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
            SettingsActivityTest.tap(activity, "pref_delete_account");

            MessageDialogFragment dialog = (MessageDialogFragment) DeleteAccountActivityTest.shownDialog(activity, "Account Deletion Too Many Attempts Error Dialog");
            assertNotNull(dialog);
            assertEquals("Unauthorized", dialog.binding.messageTextView.getText().toString());
        } finally {
            servers.stop();
        }
    }
}
