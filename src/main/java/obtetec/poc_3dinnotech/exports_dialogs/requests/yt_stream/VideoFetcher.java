/*
 * Looks up a single broadcast by video id with a blocking call and returns its first matching item
 * or null.
 */
package obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream;

import app.config.AppPreferences;
import app.config.ValueUtils;

import java.io.IOException;

import app.model.youtube.LiveChatMessages;

import retrofit2.Response;

import obtetec.poc_3dinnotech.misc.RemoteConfig;

public final class VideoFetcher {
    public static final int NONE = 0;

    /**
     * Runs synchronously through execute, so it must not be called on the main thread. Network
     * errors surface as IOException, while HTTP errors and empty results give null.
     */
    public static LiveChatMessages.LiveChatItem fetchVideo(String videoId) throws IOException {
        if (ValueUtils.isBlank(videoId)) {
            return null;
        }
        Response response = YoutubeClient.getInstance().api.listBroadcasts("Bearer " + AppPreferences.getInstance().getYtClientToken(), 50, "id,snippet,contentDetails,status", null, videoId, null, RemoteConfig.getYtApiKey()).execute();
        if (!response.raw().isSuccessful()) {
            int code = response.raw().code();
            return null;
        }
        LiveChatMessages videoListResponse = (LiveChatMessages) response.body();
        // A missing body or an empty item list both yield null, the same as a blank id.
        if (videoListResponse != null && !ValueUtils.isEmptyCollection(videoListResponse.getItems())) {
            return (LiveChatMessages.LiveChatItem) videoListResponse.getItems().get(0);
        }

        return null;
    }
}
