package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServers;
import start.StartProgram;

/** Restore account, opened from the settings while a deletion is pending: the screen says what it restores; the backend takes the deletion back. */
@RunWith(RobolectricTestRunner.class)
public class RestoreAccountActivityTest {

    @Test
    public void pendingDeletionIsTakenBack() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            servers.backend.addCompany("acme", "joe", "secret1", "joe@example.com", "+15550100");
            StartProgram.loggedIn(servers, "acme", "joe", "secret1", 1);
            StartProgram.askBackend(servers, "acme", "joe", "DELETE", "/master/company");
            RestoreAccountActivity activity = Robolectric.buildActivity(RestoreAccountActivity.class, new Intent()).setup().get();
            String screen = StartProgram.describe(activity.getWindow().getDecorView(), 0);
            assertTrue(screen, screen.contains("\"Restore account\"") && screen.contains("\"Cancel\""));
            activity.binding.secondaryView.performClick();

            DialogFragment restored = DeleteAccountActivityTest.shownDialog(activity, "Restored Account Successfully Dialog");
            String shown = StartProgram.describe(restored.getDialog().getWindow().getDecorView(), 0);
            assertTrue(shown, shown.contains("\"Your account is restored.\"") && shown.contains("\"Close\""));
            String status = StartProgram.askBackend(servers, "acme", "joe", "GET", "/master/company/status");
            assertTrue(status, status.contains("\"deleteRequested\":false") && status.contains("\"restoreRequested\":true"));
        } finally {
            servers.stop();
        }
    }
}
