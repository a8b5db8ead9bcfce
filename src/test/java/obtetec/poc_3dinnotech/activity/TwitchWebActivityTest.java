package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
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

    private StandInServers servers;

    @Before
    public void startServers() throws Exception {
        StartProgram.hostDevice();
        servers = StartProgram.startServers();
    }

    @After
    public void stop() {
        servers.stop();
    }

    /** Opens the login as the export screen does and lets its WebView follow the stand-in's redirect. */
    private TwitchWebActivity logIn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwitchWebActivity.class)
                .putExtra("twitch_scopes", TwitchAuthManager.REQUIRED_SCOPES);
        TwitchWebActivity activity = Robolectric.buildActivity(TwitchWebActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(obtetec.poc_3dinnotech.R.id.web_view);
        for (long end = System.currentTimeMillis() + 10_000; Shadows.shadowOf(webView).getLastLoadedUrl() == null
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        StartProgram.followWebSignIn(webView);
        return activity;
    }

    @Test
    public void handsBackTheTokenOfTheRedirect() throws Exception {
        TwitchWebActivity activity = logIn();

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String token = shadow.getResultIntent().getData().toString();
        assertTrue(servers.twitch.isValid(token));
        assertEquals(token, AppPreferences.getInstance().getTwitchClientToken());
    }

    @Test
    public void aDeniedLoginHandsBackNoToken() throws Exception {
        servers.twitch.denyNextLogin();
        TwitchWebActivity activity = logIn();

        assertTrue(activity.isFinishing());
        assertNull(Shadows.shadowOf(activity).getResultIntent().getData());
        assertEquals("", AppPreferences.getInstance().getTwitchClientToken());
    }
}
