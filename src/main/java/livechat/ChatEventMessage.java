/*
 * Converts between ChatEventMessage trees (with nested ChatEvent, TextMessageDetails and
 * AuthorDetails) and DynamicMessage instances built from the descriptors and field handles held in
 * LiveChatStreamListProto. fromProto reads the top-level fields and then the snippet and
 * author-details submessages, building each nested object only when its submessage is present.
 * toProto walks the same structure in reverse, with one builder per message type. Both directions
 * use the same pairing of Java fields to proto fields, so a change to one method has to be made in
 * the other as well.
 */
package livechat;

import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;

/**
 * Connector class for basic Java Classes to ChatMessageResources Proto Messages.
 */
public final class ChatEventMessage {
    public final String messageId;
    public final String channelId;
    public final String authorId;
    public final ChatEvent event;
    public final AuthorDetails memberDetails;

    public ChatEventMessage(String messageId, String channelId, String authorId, ChatEvent event, AuthorDetails memberDetails) {
        this.messageId = messageId;
        this.channelId = channelId;
        this.authorId = authorId;
        this.event = event;
        this.memberDetails = memberDetails;
    }

    /**
     * Creates a {@link ChatEventMessage} from a DynamicMessage
     */
    public static ChatEventMessage fromProto(DynamicMessage message) {
        // Both submessages are fetched first so their null checks below decide whether a ChatEvent
        // or AuthorDetails is built at all; a null here gives a null event or memberDetails
        // instead of an object with empty fields.
        DynamicMessage snippet = LiveChatStreamListProto.getMessageField(message, LiveChatStreamListProto.snippetField);
        DynamicMessage authorDetails = LiveChatStreamListProto.getMessageField(message, LiveChatStreamListProto.authorDetailsField);

        // The constructor takes messageId, channelId and authorId in that order, so the three
        // string reads fill them from the kind, etag and id fields, the same pairing toProto
        // writes. The type is read only when hasField reports it set, and its enum number goes
        // through EventType.fromNumber, so an unset field and a number with no Java constant both
        // give a null type. The text message details submessage is fetched twice: once to test for
        // null and once to read its message text.
        return new ChatEventMessage(
                LiveChatStreamListProto.getStringField(message, LiveChatStreamListProto.messageKindField),
                LiveChatStreamListProto.getStringField(message, LiveChatStreamListProto.messageEtagField),
                LiveChatStreamListProto.getStringField(message, LiveChatStreamListProto.messageIdField),
                snippet == null ? null : new ChatEvent(
                        snippet.hasField(LiveChatStreamListProto.snippetTypeField)
                                ? ChatEvent.EventType.fromNumber(((Descriptors.EnumValueDescriptor) snippet.getField(LiveChatStreamListProto.snippetTypeField)).getNumber())
                                : null,
                        LiveChatStreamListProto.getStringField(snippet, LiveChatStreamListProto.snippetLiveChatIdField),
                        LiveChatStreamListProto.getStringField(snippet, LiveChatStreamListProto.authorChannelIdField),
                        LiveChatStreamListProto.getStringField(snippet, LiveChatStreamListProto.publishedAtField),
                        LiveChatStreamListProto.getBooleanField(snippet, LiveChatStreamListProto.hasDisplayContentField),
                        LiveChatStreamListProto.getStringField(snippet, LiveChatStreamListProto.displayMessageField),
                        LiveChatStreamListProto.getMessageField(snippet, LiveChatStreamListProto.textMessageDetailsField) == null ? null : new TextMessageDetails(
                                LiveChatStreamListProto.getStringField(LiveChatStreamListProto.getMessageField(snippet, LiveChatStreamListProto.textMessageDetailsField), LiveChatStreamListProto.messageTextField)
                        )
                ),
                authorDetails == null ? null : new AuthorDetails(
                        LiveChatStreamListProto.getStringField(authorDetails, LiveChatStreamListProto.channelIdField),
                        LiveChatStreamListProto.getStringField(authorDetails, LiveChatStreamListProto.channelUrlField),
                        LiveChatStreamListProto.getStringField(authorDetails, LiveChatStreamListProto.displayNameField),
                        LiveChatStreamListProto.getStringField(authorDetails, LiveChatStreamListProto.profileImageUrlField),
                        LiveChatStreamListProto.getBooleanField(authorDetails, LiveChatStreamListProto.isVerifiedField),
                        LiveChatStreamListProto.getBooleanField(authorDetails, LiveChatStreamListProto.isChatOwnerField),
                        LiveChatStreamListProto.getBooleanField(authorDetails, LiveChatStreamListProto.isChatSponsorField),
                        LiveChatStreamListProto.getBooleanField(authorDetails, LiveChatStreamListProto.isChatModeratorField)
                )
        );
    }

    /**
     * Converts this {@link ChatEventMessage} to a {@link DynamicMessage} proto
     */
    public final DynamicMessage toProto() {
        // The top-level builder uses messageDescriptor; snippet and author details need their own
        // builders below because setField on a message field takes a built message of that nested
        // type.
        DynamicMessage.Builder builder = DynamicMessage.newBuilder(LiveChatStreamListProto.messageDescriptor);

        // Set basic fields
        LiveChatStreamListProto.setFieldIfNotNull(builder, LiveChatStreamListProto.messageKindField, messageId);
        LiveChatStreamListProto.setFieldIfNotNull(builder, LiveChatStreamListProto.messageEtagField, channelId);
        LiveChatStreamListProto.setFieldIfNotNull(builder, LiveChatStreamListProto.messageIdField, authorId);

        // Set snippet if exists
        if (event != null) {
            // A snippet is built and attached only when event is non-null, which mirrors the null
            // check on the snippet in fromProto.
            DynamicMessage.Builder snippetBuilder = DynamicMessage.newBuilder(LiveChatStreamListProto.snippetDescriptor);
            if (event.type != null) {
                // findValueByNumber returns null when the proto enum has no value with that
                // number, and the type field is then left unset instead of failing. For example, a
                // POLL_EVENT (20) is written only if the descriptor's enum defines 20.
                Descriptors.EnumValueDescriptor typeValue =
                        LiveChatStreamListProto.typeEnum.findValueByNumber(event.type.getNumber());
                if (typeValue != null) {
                    snippetBuilder.setField(LiveChatStreamListProto.snippetTypeField, typeValue);
                }
            }
            LiveChatStreamListProto.setFieldIfNotNull(snippetBuilder, LiveChatStreamListProto.snippetLiveChatIdField, event.messageText);
            LiveChatStreamListProto.setFieldIfNotNull(snippetBuilder, LiveChatStreamListProto.authorChannelIdField, event.authorName);
            LiveChatStreamListProto.setFieldIfNotNull(snippetBuilder, LiveChatStreamListProto.publishedAtField, event.publishedAt);
            LiveChatStreamListProto.setFieldIfNotNull(snippetBuilder, LiveChatStreamListProto.hasDisplayContentField, event.flagged);
            LiveChatStreamListProto.setFieldIfNotNull(snippetBuilder, LiveChatStreamListProto.displayMessageField, event.tag);
            // Details become a nested submessage built from its own descriptor, and only its
            // message text is carried.
            if (event.details != null) {
                DynamicMessage.Builder detailsBuilder = DynamicMessage.newBuilder(LiveChatStreamListProto.textMessageDetailsDescriptor);
                LiveChatStreamListProto.setFieldIfNotNull(detailsBuilder, LiveChatStreamListProto.messageTextField, event.details.messageText);
                snippetBuilder.setField(LiveChatStreamListProto.textMessageDetailsField, detailsBuilder.build());
            }
            builder.setField(LiveChatStreamListProto.snippetField, snippetBuilder.build());
        }

        // Set author details if exists
        if (memberDetails != null) {
            // Author details are written only when memberDetails is non-null; each of the four
            // strings and four booleans goes to the same field fromProto reads it from.
            DynamicMessage.Builder authorBuilder = DynamicMessage.newBuilder(LiveChatStreamListProto.authorDetailsDescriptor);
            LiveChatStreamListProto.setFieldIfNotNull(authorBuilder, LiveChatStreamListProto.channelIdField, memberDetails.channelId);
            LiveChatStreamListProto.setFieldIfNotNull(authorBuilder, LiveChatStreamListProto.channelUrlField, memberDetails.channelUrl);
            LiveChatStreamListProto.setFieldIfNotNull(authorBuilder, LiveChatStreamListProto.displayNameField, memberDetails.displayName);
            LiveChatStreamListProto.setFieldIfNotNull(authorBuilder, LiveChatStreamListProto.profileImageUrlField, memberDetails.profileImageUrl);
            LiveChatStreamListProto.setFieldIfNotNull(authorBuilder, LiveChatStreamListProto.isVerifiedField, memberDetails.isVerified);
            LiveChatStreamListProto.setFieldIfNotNull(authorBuilder, LiveChatStreamListProto.isChatOwnerField, memberDetails.isChatOwner);
            LiveChatStreamListProto.setFieldIfNotNull(authorBuilder, LiveChatStreamListProto.isChatSponsorField, memberDetails.isChatSponsor);
            LiveChatStreamListProto.setFieldIfNotNull(authorBuilder, LiveChatStreamListProto.isChatModeratorField, memberDetails.isChatModerator);
            builder.setField(LiveChatStreamListProto.authorDetailsField, authorBuilder.build());
        }

        return builder.build();
    }
}
