package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import app.config.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.StartProgram;

/** Privacy and terms: accepting needs the box checked, then the agreement is kept and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAndTermsActivityTest {

    @Test
    public void acceptingNeedsTheCheckboxThenIsKept() throws Exception {
        StartProgram.hostDevice();
        PrivacyAndTermsActivity activity = Robolectric.buildActivity(PrivacyAndTermsActivity.class).setup().get();
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());

        activity.findViewById(2131362890).performClick();
        assertFalse(preferences.prefs.getBoolean("user_agreed_to_privacy", false));
        assertFalse(activity.isFinishing());

        ((CheckBox) activity.findViewById(2131363134)).setChecked(true);
        activity.findViewById(2131362890).performClick();
        assertTrue(preferences.prefs.getBoolean("user_agreed_to_privacy", false));
        assertTrue(activity.isFinishing());
    }
}
