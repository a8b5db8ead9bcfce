/*
 * Gson model of one message; its type is resolved from the serialized type name, not from the
 * numeric id.
 */
package messages;

import com.google.gson.annotations.SerializedName;

public final class Message {

    @SerializedName("messageContent")
    private String content;

    @SerializedName("sentTime")
    private String sentTime;

    @SerializedName("messageId")
    private int messageId;

    @SerializedName("messageTypeId")
    private int typeId;

    @SerializedName("messageTypeName")
    private String typeName;

    public final String getContent() {
        return this.content;
    }

    public final int getMessageId() {
        return this.messageId;
    }

    /**
     * Returns null when typeName matches no MessageType, and throws NullPointerException if
     * typeName is null.
     */
    public final MessageType getMessageType() {
        return MessageType.getMessageTypeByName(this.typeName);
    }
}
