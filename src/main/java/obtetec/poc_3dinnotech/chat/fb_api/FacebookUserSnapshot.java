package obtetec.poc_3dinnotech.chat.fb_api;

import androidx.annotation.Keep;

/**
 * Simple snapshot of Facebook user public profile data (avatar).
 */
@Keep
public final class FacebookUserSnapshot {
    /**
     * Null when the profile response had no picture URL. The snapshot itself is still returned in
     * that case.
     */
    final String avatarUrl;

    public FacebookUserSnapshot(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
