/*
 * Holds one message reply filled by Gson through reflection, since there is no constructor or
 * setter; sentTime and messageTypeId are stored but not exposed.
 */
package obtetec.common.model.entities.check_for_messages;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CheckForMessageResponse {

  @SerializedName("messageId")
  private int messageId;

  @SerializedName("messageContent")
  private String messageContent;

  @SerializedName("messageTypeName")
  private String messageTypeName;

  @SerializedName("messageTypeId")
  private int messageTypeId;

  @SerializedName("sentTime")
  private String sentTime;

  public String getMessageContent() {
    return messageContent;
  }

  public int getMessageId() {
    return messageId;
  }

  /**
   * Resolves by messageTypeName, not messageTypeId; an unmatched name gives null.
   */
  public MessageType getMessageType() {
    return MessageType.getMessageTypeByName(messageTypeName);
  }
}
