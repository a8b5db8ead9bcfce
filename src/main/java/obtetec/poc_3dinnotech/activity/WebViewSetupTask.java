/*
 * Chooses how the activity's web view loads a page, based on the tablet flag and whether a desktop
 * URL is available. A tablet with a desktop URL asks the user through a non-cancelable dialog
 * whose buttons pick desktop or mobile. A tablet alone forces a mobile user agent, logs and loads
 * the mobile URL and hides info. Desktop alone loads the desktop URL, shows info, may run a
 * one-time tooltip tour and schedules the callback adapter a minute later. With neither flag set,
 * nothing happens.
 */
package obtetec.poc_3dinnotech.activity;

import androidx.appcompat.app.AlertDialog;

import app.layout.BalloonFactory;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.ArrowPositionRules;
import obtetec.poc_3dinnotech.R;

public final class WebViewSetupTask implements Runnable {
    public final MasterActivity activity;
    public final boolean isTablet;
    public final boolean desktopAvailable;
    public final String desktopUrl;
    public final String mobileUrl;

    public WebViewSetupTask(MasterActivity activity, boolean isTablet, boolean desktopAvailable, String desktopUrl, String mobileUrl) {
        this.activity = activity;
        this.isTablet = isTablet;
        this.desktopAvailable = desktopAvailable;
        this.desktopUrl = desktopUrl;
        this.mobileUrl = mobileUrl;
    }

    @Override
    public void run() {
        String tag = MasterActivity.deviceOs;
        MasterActivity ma = activity;

        boolean isTablet = this.isTablet;
        boolean desktopAvailable = this.desktopAvailable;
        String desktopUrl = this.desktopUrl;
        String mobileUrl = this.mobileUrl;

        // Because the dialog is not cancelable, it can close only through one of its two buttons,
        // each handing its own URL to its listener.
        if (isTablet && desktopAvailable) {
            (new AlertDialog.Builder(ma))
                    .setMessage(2131951823)
                    .setPositiveButton(2131952434, new DesktopSiteClickListener(ma, desktopUrl))
                    .setNegativeButton(2131951918, new MobileSiteClickListener(ma, mobileUrl))
                    .setCancelable(false)
                    .show();
        } else if (isTablet) {
            // The page is requested with a fixed mobile browser user agent before the mobile URL
            // loads.
            ma.webView.getSettings().setUserAgentString("Mozilla/5.0 (iPhone; U; CPU like Mac OS X; en) AppleWebKit/420+ (KHTML, like Gecko) Version/3.0 Mobile/1A543a Safari/419.3");
            // logRemotely takes the desktop URL first and the mobile URL second, and the slot not
            // in use is null.
            ma.logRemotely(null, mobileUrl);
            ma.showWebPage(mobileUrl);
            ma.setInfoVisible(false);
        } else if (desktopAvailable) {
            ma.webView.getSettings().setUserAgentString("1");
            // Here the desktop URL is logged in the first slot and the mobile slot is null.
            ma.logRemotely(desktopUrl, null);
            ma.showWebPage(desktopUrl);
            ma.setInfoVisible(true);

            boolean tooltipShown = ma.preferences.getBoolean("tooltip_was_shown", false);
            boolean isViewerMode = ma.appPrefs.getLicensePermissionId() == 3;

            // The tour runs at most once: only when the flag is unset and the license permission
            // id is 3, and the flag is saved right after.
            if (!tooltipShown && isViewerMode) {
                // Each balloon puts its arrow at the anchor's middle (0.5). The first three point
                // down and the last two point up.
                ma.firstBalloon = BalloonFactory.create(ma)
                        .setArrowOrientation(ArrowOrientation.BOTTOM)
                        .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                        .setArrowPosition(0.5f)
                        .setText(ma.getString(2131952667))
                        .build();

                ma.secondBalloon = BalloonFactory.create(ma)
                        .setArrowOrientation(ArrowOrientation.BOTTOM)
                        .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                        .setArrowPosition(0.5f)
                        .setText(ma.getString(2131951909))
                        .build();

                ma.focusHintBalloon = BalloonFactory.create(ma)
                        .setArrowOrientation(ArrowOrientation.BOTTOM)
                        .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                        .setArrowPosition(0.5f)
                        .setText(ma.getString(2131951833))
                        .build();

                ma.exposureHintBalloon = BalloonFactory.create(ma)
                        .setArrowOrientation(ArrowOrientation.TOP)
                        .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                        .setArrowPosition(0.5f)
                        .setText(ma.getString(2131952443))
                        .build();

                ma.fifthBalloon = BalloonFactory.create(ma)
                        .setArrowOrientation(ArrowOrientation.TOP)
                        .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                        .setArrowPosition(0.5f)
                        .setText(ma.getString(2131952778))
                        .build();

                // The first balloon shows above the left icon, and the relay chain shows the rest
                // one after another: the second above the right icon, the focus hint above the
                // balloon icon, then the fifth below the info card.
                ma.activeTooltip = ma.firstBalloon;
                ma.activeTooltip.showAlignTop(ma.iconLeft);
                ma.activeTooltip = ma.activeTooltip
                        .relayShowAlignTop(ma.secondBalloon, ma.iconRight)
                        .relayShowAlignTop(ma.focusHintBalloon, ma.balloonIcon)
                        .relayShowAlignBottom(ma.fifthBalloon, ma.infoCard);

                // ActionConsumer in mode 1 is applied to the close button only where it is
                // currently shown.
                ma.findView(R.id.remote_settings_close_button).whereShown().forEachResult(new ActionConsumer(ma, 1));

                // apply saves asynchronously, and the flag is set as soon as the tour starts, even
                // if the user leaves before it ends.
                ma.preferences.edit().putBoolean("tooltip_was_shown", true).apply();
            }

            // Runs in the desktop-only branch whether or not the tour ran; 60000 ms is one minute.
            ma.delayHandler.postDelayed(ma.callbackAdapter, 60000L);
        }
    }
}
