package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import app.config.AppPreferences;
import app.ui.TwitchAuthManager;
import standin.StandInServers;
import start.StartProgram;

/** Twitch login: the web login's redirect carries the token, which the screen keeps and hands back. */
@RunWith(RobolectricTestRunner.class)
public class TwitchWebActivityTest {

    @Test
    public void handsBackTheTokenOfTheRedirect() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwitchWebActivity.class)
                    .putExtra("twitch_scopes", TwitchAuthManager.REQUIRED_SCOPES);
            TwitchWebActivity activity = Robolectric.buildActivity(TwitchWebActivity.class, intent).setup().get();
            WebView webView = activity.findViewById(obtetec.poc_3dinnotech.R.id.web_view);
            for (long end = System.currentTimeMillis() + 10_000; Shadows.shadowOf(webView).getLastLoadedUrl() == null
                    && System.currentTimeMillis() < end; Thread.sleep(20)) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            String redirect = StartProgram.followWebSignIn(webView);

            ShadowActivity shadow = Shadows.shadowOf(activity);
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            String token = shadow.getResultIntent().getData().toString();
            assertTrue(redirect, redirect.contains("access_token=" + token + "&"));
            assertTrue(servers.twitch.isValid(token));
            assertEquals(token, AppPreferences.getInstance().getTwitchClientToken());
        } finally {
            servers.stop();
        }
    }
}
