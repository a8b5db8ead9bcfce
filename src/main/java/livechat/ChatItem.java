/*
 * Immutable holder for one chat group: descriptive strings, a Bounds range, its ChatEventMessage
 * entries and a separately held first message.
 */
package livechat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class containing basic chat group info.
 */
public final class ChatItem {
    public final String kind;
    public final String etag;
    public final String title;
    public final Bounds range;
    public final String description;
    public final List<ChatEventMessage> entries;
    public final ChatEventMessage first;

    public ChatItem(String kind,String etag,String title,Bounds range,String description,ArrayList<ChatEventMessage> entries,ChatEventMessage index) {
        this.kind=kind;
        this.etag=etag;
        this.title=title;
        this.range=range;
        this.description=description;
        // Copying before wrapping means later changes to the caller's list don't show here and
        // readers can't modify entries; a null list throws NullPointerException.
        this.entries=Collections.unmodifiableList(new ArrayList<ChatEventMessage>(entries));
        this.first=index;
    }
}
