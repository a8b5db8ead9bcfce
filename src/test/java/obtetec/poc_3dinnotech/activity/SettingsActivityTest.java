package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;

import app.settings.SettingsFragment;
import obtetec.poc_3dinnotech.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServers;
import start.StartProgram;

/**
 * Settings, opened from the camera screen's menu: a choice is kept where the camera code reads it; the external encoder
 * row shows once while the device charges; delete account asks the backend first. Opened from the secondary's drawer: the device name is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    static SettingsFragment settingsOf(SettingsActivity activity) {
        return (SettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Clicks the row of a preference in the settings list, as a tap does. */
    public static void tap(SettingsActivity activity, String key) {
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == fragment.findPreference(key)) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row for " + key);
    }

    /** Lets the main looper run what is due, dialogs' first layout included. */
    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    static Intent nextStarted(SettingsActivity activity) throws InterruptedException {
        Intent next = null;
        for (long end = System.currentTimeMillis() + 10_000; next == null && System.currentTimeMillis() < end; ) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            next = Shadows.shadowOf(activity).getNextStartedActivity();
            Thread.sleep(50);
        }
        return next;
    }

    @Test
    public void chosenCameraIsTheOneTheCameraCodeUses() {
        StartProgram.hostDevice();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
        tap(activity, "pref_camera");
        Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        idle();

        assertEquals(1, App.self().getSelectedCameraType());
        assertEquals("Front camera", String.valueOf(settingsOf(activity).findPreference("pref_camera").getSummary()));
    }

    static int rows(PreferenceGroup group, String key) {
        int count = 0;
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference row = group.getPreference(i);
            count += (key.equals(row.getKey()) ? 1 : 0) + (row instanceof PreferenceGroup ? rows((PreferenceGroup) row, key) : 0);
        }
        return count;
    }

    @Test
    public void externalEncoderRowFollowsTheChargingStateOnce() {
        StartProgram.hostDevice();
        SettingsActivity onBattery = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
        assertEquals(0, rows(settingsOf(onBattery).getPreferenceScreen(), "pref_external_encoder"));
        for (int i = 0; i < 2; i++) {
            onBattery.sendBroadcast(new Intent("usb.update").putExtra("usb", true));
            idle();
            assertEquals(1, rows(settingsOf(onBattery).getPreferenceScreen(), "pref_external_encoder"));
        }
        onBattery.sendBroadcast(new Intent("usb.update").putExtra("usb", false));
        idle();
        assertEquals(0, rows(settingsOf(onBattery).getPreferenceScreen(), "pref_external_encoder"));

        App.self().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", 2).putExtra("plugged", 2));
        SettingsActivity charging = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
        charging.sendBroadcast(new Intent("usb.update").putExtra("usb", true));
        idle();
        assertEquals(1, rows(settingsOf(charging).getPreferenceScreen(), "pref_external_encoder"));
    }

    @Test
    public void secondarysDeviceNameIsKept() {
        StartProgram.hostDevice();
        Intent fromDrawer = new Intent().putExtra("fragment_settings_type", (short) 1);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, fromDrawer).setup().get();
        tap(activity, "pref_device_name");
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        EditTextPreference name = (EditTextPreference) fragment.findPreference("pref_device_name");
        name.getEditText().setText("Gate camera");
        ((AlertDialog) name.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("Gate camera", PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_device_name", null));
        assertEquals("Gate camera", String.valueOf(name.getSummary()));
    }

    @Test
    public void deleteAccountOpensTheDeletionScreen() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            servers.backend.addCompany("acme", "joe", "secret1", "joe@example.com", "+15550100");
            StartProgram.loggedIn(servers, "acme", "joe", "secret1", 1);
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
            tap(activity, "pref_delete_account");

            Intent next = nextStarted(activity);
            assertNotNull(next);
            assertEquals(DeleteAccountActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            servers.stop();
        }
    }
}
