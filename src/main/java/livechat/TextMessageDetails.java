package livechat;

/**
 * The text of a live chat text message.
 */
public final class TextMessageDetails {
    public final String messageText;

    public TextMessageDetails(String messageText) {
        this.messageText = messageText;
    }
}
