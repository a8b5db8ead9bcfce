package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServers;
import start.StartProgram;

/** Delete account, refused: a deletion already requested is answered 400, and the screen says the request failed. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountActivityErrorsTest {

    @Test
    public void secondRequestIsRefusedAndSaidToHaveFailed() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            servers.backend.addCompany("acme", "joe", "secret1", "joe@example.com", "+15550100");
            StartProgram.loggedIn(servers, "acme", "joe", "secret1", 1);
            StartProgram.askBackend(servers, "acme", "joe", "DELETE", "/master/company");
            DeleteAccountActivity activity = Robolectric.buildActivity(DeleteAccountActivity.class, new Intent()).setup().get();
            activity.findViewById(2131362275).performClick();

            DialogFragment dialog = DeleteAccountActivityTest.shownDialog(activity, "Delete Account Dialog");
            assertEquals(activity.getString(2131951659), ((TextView) dialog.getDialog().findViewById(obtetec.poc_3dinnotech.R.id.message_text_view)).getText().toString());
        } finally {
            servers.stop();
        }
    }
}
