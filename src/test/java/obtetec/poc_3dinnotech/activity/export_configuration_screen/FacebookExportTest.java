package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.AndroidHttpConnections;
import standin.StandInServers;
import start.StartProgram;

/** The Facebook destination of the export configuration screen, behind a login, through Facebook's own login. */
@RunWith(RobolectricTestRunner.class)
public class FacebookExportTest {

    private StandInServers servers;

    @Before
    public void logIn() throws Exception {
        StartProgram.hostDevice();
        servers = StartProgram.startServers();
        servers.backend.addCompany("acme", "joe", "secret1", "joe@example.com", "+15550100");
        StartProgram.loggedIn(servers, "acme", "joe", "secret1", 1);
        // App hands the facebook_domain setting to the SDK when it starts, before the settings above exist: as App does.
        FacebookSdk.setFacebookDomain(app.config.AppPreferences.getInstance().prefs.getString("facebook_domain", "facebook.com"));
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(StandInServers.sslContext().getSocketFactory());
        AndroidHttpConnections.install();
    }

    @After
    public void stop() {
        LoginManager.getInstance().logOut();
        servers.stop();
    }

    /**
     * What the login dialog's WebView does with its page: asks the stand-in for it and offers the address it
     * redirects to to the dialog's WebViewClient. The SDK's Uri.Builder escapes the colon before the
     * stand-in's port in the authority; the page is asked for with it unescaped.
     */
    static void followSignIn(WebView web) throws Exception {
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(
                Shadows.shadowOf(web).getLastLoadedUrl().replaceFirst("%3A", ":")).openConnection();
        page.setInstanceFollowRedirects(false);
        String location = page.getHeaderField("Location");
        page.disconnect();
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, location);
    }

    static WebView webViewIn(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof WebView ? (WebView) view : null;
    }

    @Test
    public void addsAFacebookPageExportAfterTheFacebookLogin() throws Exception {
        ActivityController<ExportConfigurationActivity> screen = Robolectric.buildActivity(ExportConfigurationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExportConfigurationActivity.class)).setup();
        ExportConfigurationActivity activity = screen.get();
        ExportConfigurationActivityTest.until(() -> activity.getCallbackManager() != null);
        activity.binding.facebookCard.performClick();

        // Facebook's login screen, started for a result; its web dialog signs in at the stand-in.
        Intent login = Shadows.shadowOf(activity).getNextStartedActivity();
        screen.pause();
        ActivityController<FacebookActivity> loginScreen = Robolectric.buildActivity(FacebookActivity.class, login);
        Shadows.shadowOf(loginScreen.get()).setCallingActivity(activity.getComponentName());
        FacebookActivity facebook = loginScreen.setup().get();
        ExportConfigurationActivityTest.until(() -> ShadowDialog.getLatestDialog() != null);
        WebView web = webViewIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ExportConfigurationActivityTest.until(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null);
        followSignIn(web);
        ExportConfigurationActivityTest.until(facebook::isFinishing);
        Shadows.shadowOf(activity).receiveResult(login, Shadows.shadowOf(facebook).getResultCode(), Shadows.shadowOf(facebook).getResultIntent());
        screen.resume();

        // The sheet lists the profile, the user's page and group; the page gets a live video and the export.
        ExportConfigurationActivityTest.until(() -> activity.binding.facebookSheet.root.getVisibility() == View.VISIBLE
                && activity.binding.facebookSheet.targetSpinner.getCount() == 3);
        assertEquals(servers.facebook.userId(), app.config.AppPreferences.getInstance().getFbUserId());
        activity.binding.facebookSheet.targetSpinner.setSelection(1);
        activity.binding.facebookSheet.titleInput.setText("Cup final");
        activity.binding.facebookSheet.addButton.performClick();

        ExportConfigurationActivityTest.until(() -> servers.backend.exportsOf("acme").size() == 1);
        JsonObject kept = servers.backend.exportsOf("acme").get(0).getAsJsonObject();
        assertEquals(2, kept.get("type").getAsInt());
        assertEquals("Stand-in Page", kept.get("fbPageName").getAsString());
        JsonObject video = servers.facebook.liveVideo(kept.get("fbVideoId").getAsString());
        assertEquals("20000000001", video.get("owner").getAsString());
        assertEquals("Cup final", video.get("title").getAsString());
        assertEquals(video.get("secure_stream_url").getAsString(), "rtmps://127.0.0.1:443/rtmp/" + kept.get("key").getAsString());
    }
}
