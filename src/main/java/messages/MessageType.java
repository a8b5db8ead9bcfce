/*
 * Fixed set of message kinds, each with a numeric id and a display name, and each can be looked up
 * by either.
 */
package messages;

public enum  MessageType {
    INFO(1, "INFO"),
    ALERT(2, "ALERT"),
    WARNING(3, "WARNING"),
    /**
     * The display name contains a space, so a name lookup must use that name and not the
     * constant's identifier.
     */
    TAKE_ACTION(4, "TAKE ACTION");

    private final int id;
    private final String name;

     MessageType(int id, String name){
        this.id = id;
        this.name = name;
    }

    public static MessageType getMessageTypeById(int id){
        for (MessageType messageType: MessageType.values()){
            if (id == messageType.id){
                return messageType;
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive match; returns null when nothing matches and throws
     * NullPointerException on a null name.
     */
    public static MessageType getMessageTypeByName(String name){
        for (MessageType messageType: MessageType.values()){
            if (name.equals(messageType.name)){
                return messageType;
            }
        }
        return null;
    }
}
