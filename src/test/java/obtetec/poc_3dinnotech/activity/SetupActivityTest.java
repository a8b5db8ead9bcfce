package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.views.DoubleToggle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import start.StartProgram;

/** Setup: each page and button says what it is for; the role chosen on the first page is kept; next leads through the tutorial to the Wi-Fi page, which opens the Wi-Fi settings; finish closes it. */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    @Test
    public void pagesLeadFromTheRoleToTheWifiSettings() {
        StartProgram.hostDevice();
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class, new Intent()).setup().get();
        SettingsActivityTest.idle();
        DoubleToggle roles = activity.findViewById(R.id.dtManualOrLinkedToggle);
        assertEquals("Primary: this device streams its camera", roles.primaryToggle.getText().toString());
        assertEquals("Secondary: this device adds its connection to a primary's stream", roles.secondaryToggle.getText().toString());
        assertEquals("Next", activity.nextButton.getText().toString());
        assertTrue(activity.nextButton.getGlobalVisibleRect(new android.graphics.Rect()));
        roles.secondaryToggle.performClick();
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_device_role", null));

        activity.nextButton.performClick();
        SettingsActivityTest.idle();
        assertTrue(StartProgram.describe(activity.viewPager, 0).contains("Secondary devices join that hotspot"));
        assertEquals("Back", activity.prevButton.getText().toString());
        activity.nextButton.performClick();
        SettingsActivityTest.idle();
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals(activity.getString(R.string.finish), activity.nextButton.getText().toString());
        assertEquals(activity.getString(R.string.wifiNotConnectedToAccessPoint), ((TextView) activity.findViewById(R.id.wifiStatusText)).getText().toString());

        activity.findViewById(R.id.wifiSettings).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, Shadows.shadowOf(activity).getNextStartedActivity().getAction());
        activity.nextButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
