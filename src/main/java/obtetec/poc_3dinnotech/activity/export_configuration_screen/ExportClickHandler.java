/*
 * Shared click listener whose action number picks what a tap does: 0 closes the alert dialog, 1
 * copies the Telegram link, 2 and 4 open the stream or Telegram sections with reset fields, 3
 * starts a Facebook live broadcast, and any other value refreshes accounts. Each branch reads and
 * writes the activity's fields and views. The Facebook path gathers target, token, privacy, title
 * and description from the Facebook sheet and builds a JSON body. It then posts the body
 * asynchronously to the target's live_videos edge, with a BroadcastCreateCallback wrapping the
 * activity's live video listener.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.DefaultAudience;

import org.json.JSONException;
import org.json.JSONObject;

import config.AppContextHolder;
import app.config.AppPreferences;
import app.facebook.BroadcastCreateCallback;
import app.layout.ViewUtils;
import images.ImageLoader;
import app.model2.ExportType;
import obtetec.poc_3dinnotech.R;

public final class ExportClickHandler implements View.OnClickListener {
    public final ExportConfigurationActivity activity;
    /**
     * Fixed at construction; each view that needs a different behaviour gets its own instance.
     */
    public final int action;

    public ExportClickHandler(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
        public void onClick(View v) {
        switch (action) {    case 0:
        dismissDialog();
            break;
        case 1:
        copyTelegramLink(v);
            break;
        case 2:
        openStreamSection(v);
            break;
        case 3:
        startFacebookLive(v);
            break;
        case 4:
        openTelegramSection(v);
            break;
        default:
        refreshAccounts(v);
            break;
    }
    }

    private void dismissDialog() {
        // Expects alertDialog to be set; clearing it afterwards records that no alert is open.
        activity.alertDialog.dismiss();
        activity.alertDialog = null;
    }

    private void copyTelegramLink(View v) {
        // Copies only when the Telegram link field has text. An empty field does nothing, not even
        // the toast.
        if (!ViewUtils.isTextEmpty(activity.binding.telegramLayout.linkText)) {   //Gives the clipBoardManager
            ClipboardManager clipboard = (ClipboardManager) AppContextHolder.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("copy", activity.binding.telegramLayout.linkText.getText().toString());
            if (clipboard != null)
                clipboard.setPrimaryClip(clip);
            Toast.makeText(activity, activity.getString(R.string.export_clipboardSuccessText), Toast.LENGTH_LONG).show();
        }
    }

    private void startFacebookLive(View v) {
        // Drops taps within 1000 ms of the last accepted one, using the activity's lastPollTime as
        // the timestamp.
        if (SystemClock.elapsedRealtime() - activity.lastPollTime < 1000){
            return;
        }
        activity.lastPollTime = SystemClock.elapsedRealtime();
        // An empty title only shows the warning row and its icon; no request is built or sent.
        if (activity.getFacebookTitle().isEmpty()) {
            activity.binding.facebookLayout.titleWarning.setVisibility(View.VISIBLE);
            ImageLoader.load(R.drawable.lt_warning_circle, activity.binding.facebookLayout.titleWarningIcon);
        } else {
            activity.showProgress();
            // Spinner position 0 keeps the stored user id as the broadcast target.
            String pageId = AppPreferences.getInstance().getFbUserId();
            int selected = activity.binding.facebookLayout.targetSpinner.getSelectedItemPosition();
            if (selected != 0) {
                // Positions after 0 list pages first, then groups. With 2 pages, position 2 picks
                // facebookPages[1] and position 3 picks facebookGroups[0] (3 - 2 - 1). A negative
                // position keeps the user id.
                if (selected > 0 && selected <= activity.facebookPages.size()) {
                    pageId = activity.facebookPages.get(selected - 1).id;
                } else if (selected > activity.facebookPages.size()) {
                    pageId = activity.facebookGroups.get(selected - activity.facebookPages.size() - 1).id;
                }
            }
            AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
            int selectedItemPosition = activity.binding.facebookLayout.targetSpinner.getSelectedItemPosition();
            // Repeats the page-range test from above. Only a page target gets a token built from
            // that page's own access token, keeping the user token's application id, user id and
            // permissions. Profile and group targets post with the current user token.
            if (selectedItemPosition != 0 && selectedItemPosition <= activity.facebookPages.size() && selectedItemPosition > 0 && selectedItemPosition <= activity.facebookPages.size()) {
                // Pages post with their own token
                AccessToken userToken = AccessToken.getCurrentAccessToken();
                currentAccessToken = new AccessToken(activity.facebookPages.get(selectedItemPosition - 1).accessToken, userToken.getApplicationId(), userToken.getUserId(), userToken.getPermissions(), userToken.getDeclinedPermissions(), null, null, null, null, null);
            }
            String accountName = activity.getSelectedAccountName();
            int selectedPrivacy = activity.binding.facebookLayout.privacySpinner.getSelectedItemPosition();
            DefaultAudience privacy;
            // Privacy spinner mapping: 1 is friends, 2 is only me, and any other position,
            // including 0, is everyone.
            switch (selectedPrivacy) {
                case 1:
                    privacy = DefaultAudience.FRIENDS;
                    break;
                case 2:
                    privacy = DefaultAudience.ONLY_ME;
                    break;
                default:
                    privacy = DefaultAudience.EVERYONE;
            }
            String title = activity.getFacebookTitle();
            String descr = activity.binding.facebookLayout.descriptionInput.getText().toString();
            ExportType targetType = activity.getFacebookTargetType();
            boolean groupActive = activity.isSelectedGroupActive();
            JSONObject body = new JSONObject();
            try {
                JSONObject privacyJson = new JSONObject();
                // ONLY_ME sends the SELF privacy value so the broadcast stays private.
                // The privacy value is sent as a JSON string, not a nested object.
                if (privacy == DefaultAudience.EVERYONE) {
                    privacyJson.put("value", privacy.name());
                    // EVERYONE sends the enum's own name as the privacy value.
                    body.put("privacy", privacyJson.toString());
                } else if (privacy == DefaultAudience.FRIENDS) {
                    // FRIENDS is expressed as a CUSTOM value with friends set to ALL_FRIENDS.
                    privacyJson.put("value", "CUSTOM");
                    privacyJson.put("friends", "ALL_FRIENDS");
                    body.put("privacy", privacyJson.toString());
                } else if (privacy == DefaultAudience.ONLY_ME) {
                    privacyJson.put("value", "SELF");
                    body.put("privacy", privacyJson.toString());
                }
                body.put("title", title);
                body.put("description", descr);
            } catch (JSONException e) {
                // A JSON failure is only logged; the request still goes out with whatever fields
                // were added before it.
                e.printStackTrace();
            }
            // executeAsync returns at once. The account name, privacy, target type and group flag
            // captured above reach the result only through the callback.
            GraphRequest.newPostRequest(currentAccessToken,
                    "/" + pageId + "/live_videos", body,
                    new BroadcastCreateCallback(activity.liveVideoListener, accountName,
                            privacy, targetType, groupActive))
                    .executeAsync();
        }
    }

    private void openStreamSection(View v) {
        // The section switch is done by the activity: everything is hidden first, then the stream
        // fields are reset.
        activity.hideAllSections();
        activity.resetStreamFields();
    }

    private void openTelegramSection(View v) {
        activity.hideAllSections();
        activity.resetTelegramFields();
    }

    private void refreshAccounts(View v) {
        activity.refreshAccounts();
    }

}
