/*
 * Requests the pages of the given Graph user or object through the accounts edge and feeds them to
 * the export configuration screen. The request runs asynchronously. Its callback either shows the
 * Graph error as a short toast, or turns each entry of the reply's data array into a ChannelItem
 * holding the page name, page access token and id. The finished list is copied twice, once into
 * the activity's page store and once into its target adapter, which is then told to redraw.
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

import app.model2.ChannelItem;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

/**
 * Loads the Facebook pages the user manages into the export configuration screen.
 */
public final class AccountLoader {

    public static void loadAccounts(final String itemId, final ExportAdapter adapter) {
        // The query options travel inside the path: admin_only=true, and limit=99. Only this first
        // page of up to 99 entries is read, and no next page is requested.
        final String graphPath = "/" + itemId + "/accounts?admin_only=true&limit=99";
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                graphPath,
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override public void onCompleted(GraphResponse response) {
                        FacebookRequestError error = response.getError();
                        if (error != null) {
                            Toast.makeText(adapter.exportActivity,
                                    error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            ArrayList<ChannelItem> pages = new ArrayList<>();
                            // A reply without a data array is ignored with no message, and the
                            // screen keeps the pages it had before.
                            if (response.getJsonObject() != null && response.getJsonObject().has("data")) {
                                try {
                                    JSONArray jsonArray = response.getJSONObject().getJSONArray("data");
                                    // Each entry must carry name, access_token and id. If one is
                                    // missing, JSONException skips every store call below, so a
                                    // single bad entry leaves the screen's pages unchanged.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String pageName = jsonArray.getJSONObject(i).getString("name");

                                        String pageToken = jsonArray.getJSONObject(i).getString("access_token");
                                        String pageId = jsonArray.getJSONObject(i).getString("id");
                                        ChannelItem channelItem = new ChannelItem();
                                        channelItem.name = pageName;
                                        channelItem.accessToken = pageToken;
                                        channelItem.id = pageId;
                                        pages.add(channelItem);
                                    }
                                    ((ExportConfigurationActivity) adapter.exportActivity).setFacebookPages(new ArrayList<Object>(pages));
                                    ((ExportConfigurationActivity) adapter.exportActivity).getFacebookTargetAdapter().setPages(new ArrayList<Object>(pages));
                                    ((ExportConfigurationActivity) adapter.exportActivity).getFacebookTargetAdapter().notifyDataSetChanged();
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                })
                .executeAsync();
    }
}
