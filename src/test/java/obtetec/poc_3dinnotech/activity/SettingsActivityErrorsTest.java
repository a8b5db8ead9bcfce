package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

import app.dialog.MessageDialog;
import app.dialog.MessageDialogFragment;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServers;
import start.StartProgram;

/**
 * Settings, rules and errors: another link than the default turns the secondaries message off; reset brings the defaults back; a player address that is no web address is refused; delete account with a deletion already
 * pending leads to the restore screen, and a refused status request shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityErrorsTest {

    @Test
    public void pendingDeletionLeadsToTheRestoreScreen() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            servers.backend.addCompany("acme", "joe", "secret1", "joe@example.com", "+15550100");
            StartProgram.loggedIn(servers, "acme", "joe", "secret1", 1);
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
    public void playerAddressThatIsNoWebAddressIsRefused() {
        StartProgram.hostDevice();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
        enterText(activity, "pref_player_web_custom_url", "https://player.example/live");
        enterText(activity, "pref_player_web_custom_url", "rtmp://player.example/live");

        assertEquals(activity.getString(R.string.invalid_url__current_value_is_not_changed), ShadowToast.getTextOfLatestToast());
        assertEquals("https://player.example/live", PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_player_web_custom_url", null));
    }

    @Test
    public void otherLinkThanTheDefaultTurnsTheSecondariesMessageOff() {
        StartProgram.hostDevice();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
        SettingsActivityTest.tap(activity, "pref_bind_interface");
        Shadows.shadowOf((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        SettingsActivityTest.idle();

        SwitchPreference secondaries = (SwitchPreference) SettingsActivityTest.settingsOf(activity).findPreference("is_need_show_secondaries_message");
        assertFalse(secondaries.isEnabled() || secondaries.isChecked());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_need_show_secondaries_message", true));
        assertTrue(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void resetBringsTheCameraBackToItsDefault() throws Exception {
        StartProgram.hostDevice();
        org.robolectric.android.controller.ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup();
        SettingsActivity activity = screen.get();
        SettingsActivityTest.tap(activity, "pref_camera");
        Shadows.shadowOf((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        SettingsActivityTest.idle();
        SettingsActivityTest.tap(activity, "pref_reset_to_defaults");
        // Turned while the confirmation shows, the screen comes back with it; it is closed and asked again.
        DeleteAccountActivityTest.shownDialog(activity, "resetAllSettingsDlg");
        screen.recreate();
        activity = screen.get();
        MessageDialog restored = (MessageDialog) DeleteAccountActivityTest.shownDialog(activity, "resetAllSettingsDlg");
        assertTrue(restored.getDialog().isShowing());
        restored.dismiss();
        SettingsActivityTest.idle();
        SettingsActivityTest.tap(activity, "pref_reset_to_defaults");
        MessageDialog confirm = (MessageDialog) DeleteAccountActivityTest.shownDialog(activity, "resetAllSettingsDlg");
        RegisterActivityTest.tapLabel(confirm.getDialog(), activity.getString(R.string.reset_all_settings_to_default_));
        SettingsActivityTest.idle();

        assertEquals(0, App.self().getSelectedCameraType());
        assertEquals(activity.getString(R.string.all_settings_have_been_reset_to_defaults), ShadowToast.getTextOfLatestToast());
    }

    /** Types a text into a text setting's dialog and confirms it. */
    static void enterText(SettingsActivity activity, String key, String text) {
        SettingsActivityTest.tap(activity, key);
        EditTextPreference setting = (EditTextPreference) SettingsActivityTest.settingsOf(activity).findPreference(key);
        setting.getEditText().setText(text);
        ((AlertDialog) setting.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SettingsActivityTest.idle();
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
