/*
 * Pairs each message type with an id and a name, found by scanning values(); no match returns
 * null.
 */
package obtetec.common.model.entities.check_for_messages;

import androidx.annotation.Keep;

@Keep
public enum MessageType {
  INFO(1, "INFO"),
  ALERT(2, "ALERT"),
  WARNING(3, "WARNING"),
  TAKE_ACTION(4, "TAKE ACTION");

  private final int id;
  private final String name;

  MessageType(int id, String name){
    this.id = id;
    this.name = name;
  }

  public static MessageType getMessageTypeById(int messageId){
    for(MessageType type : values()){
      if(messageId == type.id)
        return type;
    }
    return null;
  }

  /**
   * Exact, case-sensitive match on the name string, so "TAKE ACTION" finds TAKE_ACTION while
   * "TAKE_ACTION" finds null.
   */
  public static MessageType getMessageTypeByName(String messageName){
    for(MessageType type : values()){
      if(messageName.equals(type.name))
        return type;
    }
    return null;
  }
}
