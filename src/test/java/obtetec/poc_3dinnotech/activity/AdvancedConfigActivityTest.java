package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.settings.StreamSettingsFragment;
import obtetec.poc_3dinnotech.app.App;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import start.StartProgram;

/** Advanced stream settings, opened from the login's password field: the password the remote config holds opens the stream settings. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedConfigActivityTest {

    /** Opens the screen with this password in the remote config, as typing it into the login's password field does. */
    static AdvancedConfigActivity openWithPassword(String password) {
        StartProgram.hostDevice();
        App.self().getRemoteConfig();
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.<String, Object>of("ADDITIONAL_DEV_SETTINGS_PASSWORD", password));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(2131362381)).setText(password);
        Intent opened = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(AdvancedConfigActivity.class.getName(), opened.getComponent().getClassName());
        AdvancedConfigActivity activity = Robolectric.buildActivity(AdvancedConfigActivity.class, opened).setup().get();
        SettingsActivityTest.idle();
        return activity;
    }

    static AlertDialog shownDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static EditText inputOf(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = inputOf(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types the answer into the prompt and confirms it. */
    static void answer(AlertDialog prompt, String text) {
        inputOf(prompt.getWindow().getDecorView()).setText(text);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SettingsActivityTest.idle();
    }

    @Test
    public void rightPasswordOpensTheStreamSettings() {
        AdvancedConfigActivity activity = openWithPassword("t0psecret");
        answer(shownDialog(), "t0psecret");

        StreamSettingsFragment settings = (StreamSettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("500", String.valueOf(settings.findPreference("pref_bitrate_monitor_interval").getSummary()));
    }
}
