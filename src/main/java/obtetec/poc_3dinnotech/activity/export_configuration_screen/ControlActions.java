package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

import app.config.AppPreferences;
import app.facebook.BroadcastCreateCallback;
import app.model2.ChannelItem;
import app.model2.OptionRecord;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.DefaultAudience;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click handler of the export configuration screen; action picks the view it serves:
 * 1 opens the Telegram sheet, 2 (the list header) reloads the exports, 3 adds the Facebook export
 * (a live video is created on the chosen profile, page or group first) and 4 copies the SRT
 * listener port.
 */
public final class ControlActions implements View.OnClickListener {

    public final ExportConfigurationActivity activity;
    public final int action;

    public ControlActions(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ExportConfigurationActivity activity = this.activity;
        switch (action) {
            case 1: {
                activity.resetTokenFormSheet();
                activity.showPanel(activity.binding.tokenFormSheet.getRoot());
                break;
            }
            case 2: {
                activity.getExports(false);
                break;
            }
            case 3: {
                // A title is required; the live video is created under it.
                if (activity.getFacebookTitle().isEmpty()) {
                    activity.binding.facebookSheet.titleWarning.setVisibility(View.VISIBLE);
                } else {
                    activity.showProgress();
                    // Spinner rows: 0 is the profile, then the pages, then the groups (see getFacebookTargetType).
                    int selected = activity.binding.facebookSheet.targetSpinner.getSelectedItemPosition();
                    int pageCount = activity.getFacebookPages().size();
                    String targetId = AppPreferences.getInstance().getFbUserId();
                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    if (selected > 0 && selected <= pageCount) {
                        ChannelItem page = (ChannelItem) activity.getFacebookPages().get(selected - 1);
                        targetId = page.id;
                        // Pages post with their own token
                        accessToken = new AccessToken(page.accessToken, accessToken.getApplicationId(), accessToken.getUserId(), accessToken.getPermissions(), accessToken.getDeclinedPermissions(), null, null, null, null, null);
                    } else if (selected > pageCount) {
                        targetId = ((OptionRecord) activity.getFacebookGroups().get(selected - pageCount - 1)).value;
                    }
                    // Rows of FacebookPrivacyAdapter: public, friends, only me.
                    DefaultAudience privacy;
                    switch (activity.binding.facebookSheet.privacySpinner.getSelectedItemPosition()) {
                        case 1:
                            privacy = DefaultAudience.FRIENDS;
                            break;
                        case 2:
                            privacy = DefaultAudience.ONLY_ME;
                            break;
                        default:
                            privacy = DefaultAudience.EVERYONE;
                    }
                    JSONObject body = new JSONObject();
                    try {
                        JSONObject privacyJson = new JSONObject();
                        // ONLY_ME sends the SELF privacy value. The privacy value is sent as a JSON string.
                        if (privacy == DefaultAudience.EVERYONE) {
                            privacyJson.put("value", privacy.name());
                            body.put("privacy", privacyJson.toString());
                        } else if (privacy == DefaultAudience.FRIENDS) {
                            privacyJson.put("value", "CUSTOM");
                            privacyJson.put("friends", "ALL_FRIENDS");
                            body.put("privacy", privacyJson.toString());
                        } else if (privacy == DefaultAudience.ONLY_ME) {
                            privacyJson.put("value", "SELF");
                            body.put("privacy", privacyJson.toString());
                        }
                        body.put("title", activity.getFacebookTitle());
                        body.put("description", activity.binding.facebookSheet.descriptionInput.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The created live video comes back to the share handler's onStreamReady.
                    GraphRequest.newPostRequest(accessToken, "/" + targetId + "/live_videos", body,
                            new BroadcastCreateCallback(activity.getFacebookShareHandler(), activity.getFacebookTargetName(),
                                    privacy, activity.getFacebookTargetType(), activity.canPostToSelectedGroup()))
                            .executeAsync();
                }
                break;
            }
            default: {
                ExportForms.copyText(activity, activity.binding.listenerSheet.portInput);
                break;
            }
        }
    }
}
