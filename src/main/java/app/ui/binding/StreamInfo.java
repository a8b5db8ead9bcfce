package app.ui.binding;

/**
 * A Facebook live video created for an export: its id, the secure RTMP address the stream goes
 * to, and the player address taken from its embed_html when that was fetched.
 */
public final class StreamInfo {
    public String id;
    public String secureStreamUrl;
    public String embedUrl;
}
