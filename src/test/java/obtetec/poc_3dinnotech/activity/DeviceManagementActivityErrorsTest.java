package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppPreferences;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.StartProgram;

/** Ignored devices: rows removed one after the other each take their own address, and the trusted list stays. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagementActivityErrorsTest {

    @Test
    public void rowsRemovedOneAfterTheOtherTakeTheirOwnAddress() {
        StartProgram.hostDevice();
        AppPreferences.getInstance().prefs.edit().putStringSet("pref_ignored_devices", Set.of("10.0.0.7", "10.0.0.8"))
                .putStringSet("pref_trusted_devices", Set.of("127.0.0.1", "10.0.0.9")).commit();
        DeviceManagementActivity activity = DeviceManagementActivityTest.openFromSettings("pref_ignored_devices");
        RecyclerView list = activity.findViewById(obtetec.poc_3dinnotech.R.id.deviceList);

        String last = DeviceManagementActivityTest.shownAt(activity, 1);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(obtetec.poc_3dinnotech.R.id.DELButtonID).performClick();
        SettingsActivityTest.idle();
        assertEquals(Set.of(last), AppPreferences.getInstance().getIgnoredDevices());
        assertEquals(last, DeviceManagementActivityTest.shownAt(activity, 0));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(obtetec.poc_3dinnotech.R.id.DELButtonID).performClick();
        SettingsActivityTest.idle();
        assertTrue(AppPreferences.getInstance().getIgnoredDevices().isEmpty());
        assertEquals(Set.of("127.0.0.1", "10.0.0.9"), AppPreferences.getInstance().getTrustedDevices());
    }
}
