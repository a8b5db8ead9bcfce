/*
 * Requests the groups of the given Graph user or object through the groups edge and pushes them
 * into the export configuration screen. The asynchronous callback turns each entry of the reply's
 * data array into an OptionRecord. Its label is the group name, its value is the group id, and its
 * enabled flag tells whether the group's privacy is OPEN. The finished list is copied into the
 * activity's group store and into its target adapter, which then redraws.
 */
package app.facebook;

import callback.ExportAdapter;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model2.OptionRecord;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

/**
 * Loads the Facebook groups the user administers into the export configuration screen.
 */
public final class GroupLoader {

    public static void loadGroups(final String itemId, final ExportAdapter adapter) {
        // Query options travel in the path: admin_only=true and limit=99. Since only this first
        // page is read, at most 99 groups arrive.
        final String graphPath = "/" + itemId + "/groups?admin_only=true&limit=99";
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                graphPath,
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override public void onCompleted(GraphResponse response) {
                        FacebookRequestError error = response.getError();
                        // On error the message is shown, and the screen's group list keeps its
                        // previous contents.
                        if (error != null) {
                            Toast.makeText((ExportConfigurationActivity) adapter.exportActivity,
                                    error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        } else if (response.getJsonObject() != null && response.getJsonObject().has("data")) {
                            try {
                                ArrayList<OptionRecord> groups = new ArrayList<>();
                                JSONArray jsonArray = response.getJSONObject().getJSONArray("data");
                                // Paging and cursors are optional; the groups are stored even
                                // when they are missing.
                                JSONObject paging = response.getJSONObject().optJSONObject("paging");
                                JSONObject cursors = paging != null ? paging.optJSONObject("cursors") : null;
                                // Each entry must carry name, id and privacy. If a key is missing,
                                // JSONException discards the whole batch before any store call, so
                                // no partial list is shown.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String name = jsonArray.getJSONObject(i).getString("name");
                                    if (cursors != null) cursors.optString("after");
                                    String groupId = jsonArray.getJSONObject(i).getString("id");
                                    // The comparison is exact and case-sensitive. privacy "OPEN"
                                    // gives enabled true, while "open", "CLOSED" or any other
                                    // value gives false.
                                    boolean isOpen = jsonArray.getJSONObject(i).getString("privacy").equals("OPEN");
                                    OptionRecord optionRecord = new OptionRecord();
                                    optionRecord.label = name;
                                    optionRecord.value = groupId;
                                    optionRecord.enabled = isOpen;
                                    groups.add(optionRecord);
                                }
                                ((ExportConfigurationActivity) adapter.exportActivity).setFacebookGroups(new ArrayList<Object>(groups));
                                ((ExportConfigurationActivity) adapter.exportActivity).getFacebookTargetAdapter().setGroups(new ArrayList<Object>(groups));
                                ((ExportConfigurationActivity) adapter.exportActivity).getFacebookTargetAdapter().notifyDataSetChanged();
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                })
                .executeAsync();
    }
}
