/*
 * Holds the JSON reply that Gson maps onto a message marked as read: its id, its type id and name,
 * its content, and its sent and read times, kept as the raw strings received. Values are read
 * through getters, and messageContent is the only field with a setter, so it is the only one
 * callers can replace after parsing.
 */
package obtetec.common.model.entities.mark_message_as_read;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MarkMessageAsReadResponse {
    @SerializedName("messageId")
    private int messageId;

    @SerializedName("messageTypeId")
    private int messageTypeId;

    @SerializedName("messageTypeName")
    private String messageTypeName;

    @SerializedName("messageContent")
    private String messageContent;

    @SerializedName("sentTime")
    private String sentTime;

    @SerializedName("readTime")
    private String readTime;

    public String getMessageContent() {
        return messageContent;
    }

    public int getMessageId() {
        return messageId;
    }

    public int getMessageTypeId() {
        return messageTypeId;
    }

    public String getMessageTypeName() {
        return messageTypeName;
    }

    public String getReadTime() {
        return readTime;
    }

    public String getSentTime() {
        return sentTime;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }
}
