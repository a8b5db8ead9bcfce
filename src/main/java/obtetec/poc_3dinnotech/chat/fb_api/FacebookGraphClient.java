/*
 * Fetches data from the Facebook Graph API with a caller-supplied access token and turns the
 * replies into the package's model objects. Each public method builds one GET GraphRequest, sets
 * its query fields in a Bundle, runs it synchronously with executeAndWait and checks the response
 * in a fixed order: a null response, then an error, then the JSON body. Each of those failures
 * gives null, so callers must handle a null result. The only shared state is the token, which is
 * set once and never changed.
 */
package obtetec.poc_3dinnotech.chat.fb_api;

import images.ImageLoader;
import app.url.UrlFormatter;
import app.config.ValueUtils;

import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Facebook Graph API client.
 */
public final class FacebookGraphClient {
    /**
     * Token attached to every request this client builds; it is final, so a new client is needed
     * for a different token.
     */
    public final AccessToken accessToken;

    public FacebookGraphClient(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Blocks until the Graph call finishes and returns a snapshot holding only the avatar URL, or
     * null on any failure.
     */
    public final FacebookUserSnapshot getFacebookUser(String userId) {
        AccessToken accessToken = this.accessToken;
        HttpMethod httpMethod = HttpMethod.GET;
        GraphRequest graphRequest = new GraphRequest(accessToken, ImageLoader.join("/", userId), null, httpMethod, null);
        Bundle bundle = new Bundle();
        // Asks Graph for the name and for a picture 200 pixels wide, so the returned URL points at
        // that size.
        bundle.putString("fields", "name,picture.width(200)");
        graphRequest.setParameters(bundle);
        GraphResponse response = graphRequest.executeAndWait();
        String avatarUrl = null;
        if (response == null) {
            return null;
        }
        if (response.getError() != null) {
            // Logs the Graph error together with the user id before giving up, so a failure can be
            // traced to the user it concerns.
            Log.e("a.FB", new StringBuilder(UrlFormatter.format("getFacebookUser error for userId=", userId, ": ")).append(response.getError()).toString());
            return null;
        }
        JSONObject json = response.getJSONObject();
        if (json == null) {
            return null;
        }
        JSONObject picture = json.optJSONObject("picture");
        // Reads picture.data.url step by step, because either level may be missing from the reply.
        JSONObject pictureData = picture != null ? picture.optJSONObject("data") : null;
        if (pictureData != null) {
            avatarUrl = ValueUtils.trimToNull(pictureData.optString("url", null));
        }
        // A snapshot is still returned when no picture was found, with a null avatar URL, so null
        // here means only a failed request.
        return new FacebookUserSnapshot(avatarUrl);
    }

    /**
     * Blocks until the comments of the given video are fetched, asking only for comments newer
     * than since when since is given.
     */
    public final FbLiveVideoCommentsResponse getVideoComments(String videoId, Date since) {
        AccessToken accessToken = this.accessToken;
        HttpMethod httpMethod = HttpMethod.GET;
        GraphRequest graphRequest = new GraphRequest(accessToken, UrlFormatter.format("/", videoId, "/comments"), null, httpMethod, null);
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,message,created_time,from");
        // Uses the stream filter and no live filtering, taking the wire strings from the enums.
        parameters.putString("filter", FbCommentFilter.STREAM.getValue());
        parameters.putString("live_filter", FbLiveFilter.NO_FILTER.getValue());
        String sinceValue = null;
        if (since != null) {
            // A new formatter on each call keeps the non-thread-safe SimpleDateFormat local. The
            // pattern and the UTC zone turn the epoch instant into "1970-01-01T00:00:00.000Z".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            sinceValue = simpleDateFormat.format(since);
        }
        // When since is null, sinceValue stays null and no since parameter is sent, so all
        // comments are requested.
        if (!ValueUtils.isBlank(sinceValue)) {
            parameters.putString("since", sinceValue);
        }
        graphRequest.setParameters(parameters);
        GraphResponse response = graphRequest.executeAndWait();
        if (response == null) {
            return null;
        }
        if (response.getError() != null) {
            Log.e("a.FB", "getVideoComments error: " + response.getError());
            return null;
        }
        // Returns null if the reply has no JSON object. Otherwise it returns the parsed page, with
        // its data, paging and summary.
        return FbLiveVideoCommentsResponse.fromJson(response.getJSONObject());
    }
}
