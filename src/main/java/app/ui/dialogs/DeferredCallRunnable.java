/*
 * Works like ActionRunnable5: a target plus an integer kind, with run() casting the target and
 * executing one of ten branches. The branches store a scoreboard position, dismiss dialogs and
 * balloons, forward a layout or flush event, tear down chat resources, refresh audio level meters
 * on a repeating schedule and load an authorization page into a web view. Kinds 0 to 8 each need a
 * specific target type, and every other kind expects a TwitchWebActivity.
 */
package app.ui.dialogs;

import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.FlushReason;
import com.facebook.appevents.suggestedevents.ViewObserver;
import androidx.appcompat.widget.SearchView;
import com.skydoves.balloon.Balloon;

import java.util.concurrent.ExecutorService;

import app.dialog.LayoutResDialogFragment;
import app.media.AudioLevels;
import app.ui.TwitchAuthManager;
import chat.ChatController;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.TwitchWebActivity;
import obtetec.poc_3dinnotech.chat.ExportsLiveChatOverlay;
import obtetec.poc_3dinnotech.misc.RemoteConfig;
import obtetec.poc_3dinnotech.views.SoundLevelButton;
import obtetec.poc_3dinnotech.views.SoundLevelColumn;
import obtetec.poc_3dinnotech.views.SoundLevels;

/** Runs one of several deferred calls on its target, chosen by kind. */
public final class DeferredCallRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredCallRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch(kind) {
            case 0:
                SportDialogFragment dialog = (SportDialogFragment)target;
                SharedPreferences.Editor editor = dialog.settings.prefs.edit();
                // Stores 3 where ActionRunnable5's kind 0 stores 1; the commit and the repost that
                // follow are the same.
                editor.putInt("gl_scoreboard_position_code", 3);
                editor.commit();
                CountedDialogFragment.refreshInBackground();
                dialog.container.post(new ActionRunnable(dialog, 0));
                break;
            case 1:
                ((LayoutResDialogFragment)target).dismiss();
                break;
            case 2:
                ((ViewObserver)target).onGlobalLayout();
                break;
            case 3:
                // Here the target is not acted on; it is the reason passed to the static flush.
                AppEventQueue.flush((FlushReason)target);
                break;
            case 4:
                ((SearchView)target).requestFocus();
                break;
            case 5:
                ((Balloon)target).dismiss();
                break;
            case 6:
                ChatController controller = (ChatController)target;
                ExportsLiveChatOverlay overlay = (ExportsLiveChatOverlay)controller.activity.findViewById(2131362392);
                if (overlay != null) {
                    // The overlay is unhidden before the teardown below; if the lookup returns
                    // null, this step is skipped.
                    overlay.setHidden(false);
                }

                controller.runOnUi();
                ExecutorService executor;
                // Taking the executor and nulling the field under the lock hands ownership to this
                // call, so a second run finds null and does not shut it down twice.
                synchronized(controller.lock) {
                    executor = controller.executor;
                    controller.executor = null;
                }

                if (executor != null) {
                    // shutdownNow interrupts running tasks and drops queued ones instead of
                    // waiting for them.
                    executor.shutdownNow();
                }

                controller.twitchClient.close();
                controller.sessionRegistry.closeAll();
                break;
            case 7:
                SoundLevelButton button = ((SoundLevelButton.LevelReader)target).owner;
                // Reading stops once the button is hidden, because the rescheduling call at the
                // end sits inside this check.
                if (button.isVisible()) {
                    AudioLevels levels = button.audioLevels;
                    if (button.getSoundLevelsControl() != null && button.levelsControl.isVisible()) {
                        SoundLevels control = button.levelsControl;
                        AudioLevels controlLevels = control.audioLevels;
                        SoundLevelColumn leftColumn = control.leftColumn;
                        // The right column and the dB label are updated only when the left column
                        // exists.
                        if (leftColumn != null) {
                            // Peaks are divided by 32767, the signed 16-bit maximum, to map them
                            // onto roughly 0 to 1; a peak of 16384 gives about 0.5.
                            leftColumn.setVolume(controlLevels.peakLeft.get() / 32767.0F);
                            control.rightColumn.setVolume(controlLevels.peakRight.get() / 32767.0F);
                            // Negative RMS readings show as 0; a reading of 12.6 shows as 13 db.
                            control.dbLabel.setText(Math.round(Math.max(0.0, controlLevels.rmsLevel.get())) + " db");
                        }

                        // While the larger control is visible, the button's own columns are
                        // zeroed, so only one meter moves.
                        button.leftColumn.setVolume(0.0F);
                        button.rightColumn.setVolume(0.0F);
                    } else {
                        button.leftColumn.setVolume(levels.peakLeft.get() / 32767.0F);
                        button.rightColumn.setVolume(levels.peakRight.get() / 32767.0F);
                    }

                    // Schedules the next read, which makes this branch a loop that runs while the
                    // button stays visible.
                    button.scheduleLevelRead(1);
                }
                break;
            case 8:
                MasterActivity masterActivity = (MasterActivity)target;
                masterActivity.runPendingAction();
                break;
            default:
                TwitchWebActivity activity = (TwitchWebActivity)target;
                String clientId = RemoteConfig.getTwitchClientId();
                String[] requestedScopes = activity.getIntent().getStringArrayExtra("twitch_scopes");
                // Scopes from the launching intent take precedence; without that extra, the
                // required scopes are used, joined with single spaces.
                String scopes = TextUtils.join(" ", requestedScopes != null ? requestedScopes : TwitchAuthManager.REQUIRED_SCOPES);
                // The subscriber's api field is cast to WebView; any other type there throws
                // ClassCastException.
                WebView webView = (WebView)activity.chatSubscriber.api;
                // Builds the authorize URL on a base read from preferences, percent-encodes the
                // redirect and scope values (Uri.encode turns the spaces into %20) and loads it
                // through post, so loadUrl runs on the web view's thread.
                webView.post(() -> webView.loadUrl(app.config.AppPreferences.getInstance().prefs.getString("twitch_id_url", "https://id.twitch.tv/oauth2/") + "authorize?response_type=token&client_id=" + clientId
                        + "&redirect_uri=" + Uri.encode("https://twitch.example/redirect") + "&scope=" + Uri.encode(scopes)));
        }

    }
}
