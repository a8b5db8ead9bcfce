package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.StandInServers;
import start.StartProgram;

/** Delete account, opened from the settings: the screen says what it deletes; the backend marks the company deleted and the screen says so. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountActivityTest {

    static DialogFragment shownDialog(androidx.fragment.app.FragmentActivity activity, String tag) throws InterruptedException {
        DialogFragment dialog = null;
        for (long end = System.currentTimeMillis() + 10_000; dialog == null && System.currentTimeMillis() < end; ) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            Thread.sleep(50);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void deletionIsRequestedFromTheBackend() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            servers.backend.addCompany("acme", "joe", "secret1", "joe@example.com", "+15550100");
            StartProgram.loggedIn(servers, "acme", "joe", "secret1", 1);
            DeleteAccountActivity activity = Robolectric.buildActivity(DeleteAccountActivity.class, new Intent()).setup().get();
            SettingsActivityTest.idle();
            assertTrue(activity.findViewById(2131362275).getGlobalVisibleRect(new android.graphics.Rect()));
            String screen = StartProgram.describe(activity.getWindow().getDecorView(), 0);
            assertTrue(screen, screen.contains("\"Your company account and its data will be deleted.\"") && screen.contains("\"Cancel\""));
            assertEquals("Delete account", ((TextView) ((android.view.ViewGroup) activity.findViewById(2131362275)).getChildAt(0)).getText().toString());
            activity.findViewById(2131362275).performClick();

            DialogFragment dialog = shownDialog(activity, "Delete Account Dialog");
            assertTrue(StartProgram.askBackend(servers, "acme", "joe", "GET", "/master/company/status").contains("\"deleteRequested\":true"));
            assertEquals(activity.getString(2131951664), ((TextView) dialog.getDialog().findViewById(obtetec.poc_3dinnotech.R.id.message_text_view)).getText().toString());
            String shown = StartProgram.describe(dialog.getDialog().getWindow().getDecorView(), 0);
            assertTrue(shown, shown.contains("\"Close\"") && !shown.contains("Primary") && !shown.contains("Secondary"));
        } finally {
            servers.stop();
        }
    }
}
