package obtetec.poc_3dinnotech.activity;

import android.content.DialogInterface;
import android.webkit.WebSettings;

/**
 * A {@link DialogInterface.OnClickListener} that loads a webpage using a mobile user agent.
 */
public final class MobileSiteClickListener implements DialogInterface.OnClickListener {

  public final MasterActivity activity;
  public final String url;

  /**
   * Constructs a MobileSiteClickListener.
   *
   * @param newActivity The current {@link MasterActivity} instance.
   * @param newUrl The URL of the web page to load.
   */
  public MobileSiteClickListener(MasterActivity newActivity, String newUrl) {
    activity = newActivity;
    url = newUrl;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();

    // Set the user agent to mimic an iPhone
    WebSettings webSettings = activity.webView.getSettings();
    webSettings.setUserAgentString("Mozilla/5.0 (iPhone; U; CPU like Mac OS X; en) AppleWebKit/420+ (KHTML, like Gecko) Version/3.0 Mobile/1A543a Safari/419.3");

    // The URL goes in the second argument here, unlike the desktop listener, which passes it
    // first.
    activity.logRemotely(null, url);
    // Loaded after the user agent is set so the request carries it.
    activity.showWebPage(url);
    // The info view is hidden for this choice; the desktop choice shows it.
    activity.setInfoVisible(false);
  }
}
