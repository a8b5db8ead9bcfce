package obtetec.poc_3dinnotech.activity;

import android.content.DialogInterface;

/**
 * A {@link DialogInterface.OnClickListener} that loads a web page with the user agent string "1".
 */
public final class DesktopSiteClickListener implements DialogInterface.OnClickListener {

  public final MasterActivity activity;
  public final String url;

  /**
   * Constructs a DesktopSiteClickListener.
   *
   * @param newActivity The current {@link MasterActivity} instance.
   * @param newUrl The URL of the web page to load.
   */
  public DesktopSiteClickListener(MasterActivity newActivity, String newUrl) {
    activity = newActivity;
    url = newUrl;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();

    // Set a junk user agent
    activity.webView.getSettings().setUserAgentString("1");

    // Load the web page
    activity.logRemotely(url, null);
    // Loaded after the user agent change so the page request uses it.
    activity.showWebPage(url);
    // The info view is shown for this choice and hidden for the mobile one.
    activity.setInfoVisible(true);

    // Run the delayed callback after one minute.
    activity.delayHandler.postDelayed(activity.callbackAdapter, 60000);
  }
}
