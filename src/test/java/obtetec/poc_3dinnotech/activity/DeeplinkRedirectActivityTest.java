package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.lang.ref.WeakReference;

import app.config.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The deep link: saved for the start page, which parses it, and routed by the login state. */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkRedirectActivityTest {

    @Before
    public void freshPreferences() {
        // One process holds one application; each test has its own, so the shared instance goes.
        AppPreferences.instance = new WeakReference<>(null);
    }

    private Intent open(String link) {
        Activity activity = Robolectric.buildActivity(DeeplinkRedirectActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    private SharedPreferences prefs() {
        return new AppPreferences(RuntimeEnvironment.getApplication()).prefs;
    }

    @Test
    public void linkIsSavedAndANewUserGoesToTheStartPage() {
        String link = "https://deeplink.example/login?companyname=acme&username=joe";
        Intent next = open(link);
        assertEquals(StartPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, prefs().getString("deep_link", null));
    }

    @Test
    public void aLoggedInUserGoesToTheCameraScreenExceptForInAppPurchases() {
        prefs().edit().putString("userFirstName", "Joe").commit();
        assertEquals(MasterActivity.class.getName(), open("https://deeplink.example/live").getComponent().getClassName());
        assertEquals(StartPageActivity.class.getName(), open("https://deeplink.example/iap").getComponent().getClassName());
    }
}
