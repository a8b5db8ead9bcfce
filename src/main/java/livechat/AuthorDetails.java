package livechat;

/**
 * Who wrote a live chat message, and the author's roles in the chat. A flag the message does not
 * carry is null.
 */
public final class AuthorDetails {
    public final String channelId;
    public final String channelUrl;
    public final String displayName;
    public final String profileImageUrl;
    public final Boolean isVerified;
    public final Boolean isChatOwner;
    public final Boolean isChatSponsor;
    public final Boolean isChatModerator;

    public AuthorDetails(String channelId, String channelUrl, String displayName, String profileImageUrl,
                         Boolean isVerified, Boolean isChatOwner, Boolean isChatSponsor, Boolean isChatModerator) {
        this.channelId = channelId;
        this.channelUrl = channelUrl;
        this.displayName = displayName;
        this.profileImageUrl = profileImageUrl;
        this.isVerified = isVerified;
        this.isChatOwner = isChatOwner;
        this.isChatSponsor = isChatSponsor;
        this.isChatModerator = isChatModerator;
    }
}
