package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppPreferences;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import start.StartProgram;

/** Trusted devices, opened from the settings: the addresses trusted on this device are listed, and one is removed. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagementActivityTest {

    /** The screen as the settings open it for this list. */
    static DeviceManagementActivity openFromSettings(String key) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
        SettingsActivityTest.tap(settings, key);
        Intent intent = Shadows.shadowOf(settings).getNextStartedActivity();
        DeviceManagementActivity activity = Robolectric.buildActivity(DeviceManagementActivity.class, intent).setup().get();
        SettingsActivityTest.idle();
        return activity;
    }

    static String shownAt(DeviceManagementActivity activity, int row) {
        RecyclerView list = activity.findViewById(obtetec.poc_3dinnotech.R.id.deviceList);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(obtetec.poc_3dinnotech.R.id.DLItxetViewID)).getText().toString();
    }

    @Test
    public void trustedDeviceIsListedAndRemoved() {
        StartProgram.hostDevice();
        AppPreferences.getInstance().prefs.edit().putStringSet("pref_trusted_devices", Set.of("127.0.0.1", "192.168.1.20")).commit();
        DeviceManagementActivity activity = openFromSettings("pref_trusted_devices");
        RecyclerView list = activity.findViewById(obtetec.poc_3dinnotech.R.id.deviceList);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("192.168.1.20", shownAt(activity, 0));

        TextView remove = list.findViewHolderForAdapterPosition(0).itemView.findViewById(obtetec.poc_3dinnotech.R.id.DELButtonID);
        assertEquals("Remove from the list", remove.getText().toString());
        remove.performClick();
        SettingsActivityTest.idle();
        assertEquals(Set.of("127.0.0.1"), AppPreferences.getInstance().getTrustedDevices());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
