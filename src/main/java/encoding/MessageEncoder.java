package encoding;

import com.google.protobuf.DynamicMessage;

import livechat.ChatEventMessage;
import livechat.ChatItem;
import livechat.LiveChatStreamCalls;
import livechat.LiveChatStreamListProto;

/**
 * Writes a {@link ChatItem} as a LiveChatMessageListResponse, the reverse of the response parser
 * in app.media.ProtoMapper: each value goes back to the field it is read from there.
 */
public final class MessageEncoder implements LiveChatStreamCalls.Serializer<ChatItem> {
    @Override
    public byte[] serialize(ChatItem item) {
        DynamicMessage.Builder msg = DynamicMessage.newBuilder(LiveChatStreamListProto.listResponseDescriptor);
        LiveChatStreamListProto.setFieldIfNotNull(msg, LiveChatStreamListProto.kindField, item.kind);
        LiveChatStreamListProto.setFieldIfNotNull(msg, LiveChatStreamListProto.etagField, item.etag);
        LiveChatStreamListProto.setFieldIfNotNull(msg, LiveChatStreamListProto.offlineAtField, item.title);
        // A null range leaves the page info unset, which the parser reads back as null.
        if (item.range != null) {
            DynamicMessage.Builder pageInfo = DynamicMessage.newBuilder(LiveChatStreamListProto.pageInfoDescriptor);
            LiveChatStreamListProto.setFieldIfNotNull(pageInfo, LiveChatStreamListProto.totalResultsField, item.range.min);
            LiveChatStreamListProto.setFieldIfNotNull(pageInfo, LiveChatStreamListProto.resultsPerPageField, item.range.max);
            msg.setField(LiveChatStreamListProto.pageInfoField, pageInfo.build());
        }
        LiveChatStreamListProto.setFieldIfNotNull(msg, LiveChatStreamListProto.nextPageTokenField, item.description);
        // Entries keep their order; null entries are skipped, since addRepeatedField rejects nulls.
        for (ChatEventMessage entry : item.entries) {
            if (entry != null) {
                msg.addRepeatedField(LiveChatStreamListProto.itemsField, entry.toProto());
            }
        }
        if (item.first != null) {
            msg.setField(LiveChatStreamListProto.activePollItemField, item.first.toProto());
        }
        return msg.build().toByteArray();
    }
}
