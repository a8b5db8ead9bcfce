package chat;

import app.settings.Export2;
import app.ui.FacebookAccess;

import com.facebook.AccessToken;

import java.util.Date;
import java.util.HashSet;

import obtetec.poc_3dinnotech.chat.fb_api.FacebookGraphClient;
import obtetec.poc_3dinnotech.chat.fb_api.FacebookUserSnapshot;
import obtetec.poc_3dinnotech.chat.fb_api.FbComment;
import obtetec.poc_3dinnotech.chat.fb_api.FbLiveVideoCommentsResponse;

/**
 * The Facebook part of the chat: it polls a live video's comments.
 */
public final class ChatControllerListener implements FacebookAccess {
    public final ChatController controller;

    public ChatControllerListener(ChatController controller) {
        this.controller = controller;
    }

    /**
     * Every 3 seconds while the chat runs, asks for the comments of the export's live video since
     * the last one seen and publishes each new one with its author's picture.
     */
    public void poll(Export2 export) {
        FacebookGraphClient client = new FacebookGraphClient(AccessToken.getCurrentAccessToken());
        HashSet<String> seen = new HashSet<>();
        Date since = null;
        while (controller.active) {
            FbLiveVideoCommentsResponse page = client.getVideoComments(export.fbVideoId, since);
            if (page != null) {
                for (FbComment comment : page.getData()) {
                    // since is inclusive, so the last comment comes again.
                    if (!seen.add(comment.getId())) {
                        continue;
                    }
                    String name = comment.getFrom() != null ? comment.getFrom().getName() : null;
                    FacebookUserSnapshot user = comment.getFrom() != null ? client.getFacebookUser(comment.getFrom().getId()) : null;
                    controller.messages.onNext(new ChatMessage(comment.getId(), export, comment.getCreatedTime(), name, user != null ? user.getAvatarUrl() : null, comment.getMessage(), "facebook"));
                    if (comment.getCreatedTime() != null) {
                        since = comment.getCreatedTime();
                    }
                }
            }
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
