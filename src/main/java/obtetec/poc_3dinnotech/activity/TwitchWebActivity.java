/*
 * Runs a web sign-in and hands the resulting access token back to the caller. onCreate inflates
 * the layout, passes the root and its web view to a ChatSubscriber, and reaches both again through
 * its token and api fields. Cache, history and cookies are wiped first so no earlier session
 * carries over. The WebViewClient catches navigation to the redirect address, takes the token from
 * the URL, stores it and finishes.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ui.views.ViewFinder;
import app.config.AppPreferences;
import app.config.SystemCompat;
import app.ui.dialogs.DeferredCallRunnable;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.app.App;
import twitchchat.ChatSubscriber;
import app.layout.ViewUtils;
import androidx.appcompat.app.AppCompatActivity;

public class TwitchWebActivity extends AppCompatActivity {

	public static final int REQUEST_CODE = 0;

	public ChatSubscriber chatSubscriber;
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View twitchView = this.getLayoutInflater().inflate(R.layout.activity_twitch_webview, null, false);
		WebView twitchWebView = (WebView) ViewFinder.findChildViewById(R.id.web_view, twitchView);
		// A layout without the web_view id fails at once with the resource name.
		if (twitchWebView == null) {
			String resourceName = twitchView.getResources().getResourceName(R.id.web_view);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}
		ConstraintLayout rootLayout = (ConstraintLayout) twitchView;
		chatSubscriber = new ChatSubscriber(rootLayout, twitchWebView, 1);
		this.setContentView(rootLayout);
		// Pads the root by the insets the lambda receives.
		ViewUtils.applyWindowInsets((ConstraintLayout) chatSubscriber.token, 7, (v, insets) -> v.setPadding(insets.left, insets.top, insets.right, insets.bottom));
	    WebSettings webSettings = ((WebView)chatSubscriber.api).getSettings();
       	webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);
        ((WebView)chatSubscriber.api).clearCache(true);
		((WebView)chatSubscriber.api).clearHistory();
		CookieManager.getInstance().removeAllCookies(null);
		CookieManager.getInstance().flush();
		
		WebViewClient webViewClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
				if (request.getUrl().toString().startsWith("https://twitch.example/redirect")) {
					String finalUrl = request.getUrl().toString();
					String accessToken = null;
					// The lookarounds keep only the value: for a URL ending
					// "#access_token=ab12&scope=x" the match is "ab12". A value with any character
					// other than letters and digits finds no match.
					Pattern regex = Pattern.compile("(?<=access_token=)[a-zA-Z0-9]*(?=&|$)");
					Matcher matcher = regex.matcher(finalUrl);
					if (matcher.find()) {
						accessToken = matcher.group();
					}

					Intent returnIntent = new Intent();
					// Without a token the result is still RESULT_OK but carries no data, so
					// callers must handle a null getData.
					if (accessToken != null) {
						SystemCompat.saveString(AppPreferences.getInstance().prefs, "twitch_client_token", accessToken);
						returnIntent.setData(Uri.parse(accessToken));
					}

					setResult(RESULT_OK, returnIntent);
					finish();
					// Returning true stops the web view from loading the redirect itself.
					return true;
				}
				return super.shouldOverrideUrlLoading(webView, request);
			}
		};

		((WebView)chatSubscriber.api).setWebViewClient(webViewClient);

		App.self().tpx.submit(new DeferredCallRunnable(this, 9));
	}
}
