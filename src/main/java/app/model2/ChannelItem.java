package app.model2;

/**
 * A Facebook page the user manages, as AccountLoader reads it from /{user}/accounts. Pages post
 * live videos with their own access token.
 */
public final class ChannelItem {
    public String id;
    public String name;
    public String accessToken;
}
