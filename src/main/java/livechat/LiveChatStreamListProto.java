/*
 * Builds a protobuf file descriptor for a live chat message listing API entirely at runtime, then
 * exposes lookups and null-aware accessors for working with DynamicMessage instances of its types.
 * The static block assembles seven message types, one nested enum and one server-streaming service
 * into a proto2 FileDescriptorProto and links it with no dependencies. The static final descriptor
 * fields declared after that block then resolve each message by name and each field by number.
 * Callers read optional fields through the getters, which return null when a field is absent, and
 * write them through setFieldIfNotNull, which leaves a field unset for null.
 */
package livechat;

import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;

import java.util.Objects;

/**
 * Any failed lookup or validation during static initialization makes the class unusable: the first
 * access throws ExceptionInInitializerError, and later accesses throw NoClassDefFoundError.
 */
public final class LiveChatStreamListProto {
    /**
     * Blank final assigned exactly once in the static block below. Every descriptor field further
     * down reads it, so those declarations must stay after the block or they would run while it is
     * still null.
     */
    public static final Descriptors.FileDescriptor fileDescriptor;

    /**
     * Takes the short name, such as "PageInfo", not the package-qualified one, and finds only
     * top-level messages; the nested enum is found through its message at typeEnum instead.
     */
    public static Descriptors.Descriptor getMessageDescriptor(String name) {
        Descriptors.Descriptor msgType = fileDescriptor.findMessageTypeByName(name);
        // An unknown name throws NullPointerException whose message is the name itself, so a typo
        // surfaces during class initialization rather than at first use.
        Objects.requireNonNull(msgType, name);
        return msgType;
    }

    /**
     * Enum values are identified by number on the wire, so the number must stay stable even if the
     * name changes.
     */
    public static DescriptorProtos.EnumValueDescriptorProto newEnumValueProto(int number, String name){
        return DescriptorProtos.EnumValueDescriptorProto.newBuilder().setName(name).setNumber(number).build();
    }

    /**
     * Field numbers, not names, identify a field on the wire and in getFieldDescriptor below, so a
     * number here must match the one used in the matching lookup.
     */
    public static DescriptorProtos.FieldDescriptorProto newFieldProto(String name, int number,
                                                                       DescriptorProtos.FieldDescriptorProto.Type type,
                                                                       DescriptorProtos.FieldDescriptorProto.Label label,
                                                                       String typeName) {
        DescriptorProtos.FieldDescriptorProto.Builder builder = DescriptorProtos.FieldDescriptorProto.newBuilder()
                .setName(name)
                .setNumber(number)
                .setType(type)
                .setLabel(label);
        // Scalar fields pass null and leave type_name unset; the guard matters because protobuf
        // builder setters reject null. Message and enum fields pass a fully qualified name with a
        // leading dot, such as ".youtube.api.v3.PageInfo".
        if (typeName != null) {
            builder.setTypeName(typeName);
        }
        return builder.build();
    }

    // Builds the descriptor of yt_stream_list.proto at runtime.
    static {
        // Only descriptor validation failures are caught here; a NullPointerException from the
        // check after linking still aborts class initialization, because the JVM wraps it in
        // ExceptionInInitializerError.
        try {
            // The request fields use numbers 1, 2, 3, 98, 99 and 100, and each field here has a
            // lookup with the same number below. "part" is repeated, so it holds a list of
            // strings.
            var listRequest = DescriptorProtos.DescriptorProto.newBuilder()
            .setName("LiveChatMessageListRequest")
            .addField(newStringFieldProto(/*number=*/1,"live_chat_id"))
            .addField(newStringFieldProto(/*number=*/2,"hl"))
            .addField(newFieldProto("profile_image_size",
                /*number=*/3,
                /*type=*/ DescriptorProtos.FieldDescriptorProto.Type.TYPE_UINT32,
                /*label=*/ DescriptorProtos.FieldDescriptorProto.Label.LABEL_OPTIONAL,
                null))
            .addField(newFieldProto("max_results",
                /*number=*/98,
                /*type=*/ DescriptorProtos.FieldDescriptorProto.Type.TYPE_UINT32,
                /*label=*/ DescriptorProtos.FieldDescriptorProto.Label.LABEL_OPTIONAL,
                null))
            .addField(
                newStringFieldProto(/*number=*/99,"page_token")
            )
            .addField(newFieldProto("part",
                /*number=*/100,
                /*type=*/ DescriptorProtos.FieldDescriptorProto.Type.TYPE_STRING,
                /*label=*/ DescriptorProtos.FieldDescriptorProto.Label.LABEL_REPEATED,
                null))
            .build();

            // Both counts are int32, so they are read back as Integer through getIntegerField.
            var pageInfo = DescriptorProtos.DescriptorProto.newBuilder()
                .setName("PageInfo")
                .addField(newFieldProto("total_results",
                    /*number=*/1,
                    /*type=*/ DescriptorProtos.FieldDescriptorProto.Type.TYPE_INT32,
                    /*label=*/ DescriptorProtos.FieldDescriptorProto.Label.LABEL_OPTIONAL,
                    null))
                .addField(newFieldProto("results_per_page",
                    /*number=*/2,
                    /*type=*/ DescriptorProtos.FieldDescriptorProto.Type.TYPE_INT32,
                    /*label=*/ DescriptorProtos.FieldDescriptorProto.Label.LABEL_OPTIONAL,
                    null))
                .build();

            // Numbers are not in name order; for example, offline_at is 2 while page_info is 1004.
            // Both items and active_poll_item refer to LiveChatMessage, one as a repeated list and
            // the other as a single value.
            var listResponse = DescriptorProtos.DescriptorProto.newBuilder()
            .setName("LiveChatMessageListResponse")
            .addField(newStringFieldProto(/*number=*/200,"kind"))
            .addField(newStringFieldProto(/*number=*/201,"etag"))
            .addField(newStringFieldProto(/*number=*/2,"offline_at"))
            .addField(newFieldProto("page_info",
                /*number=*/1004,
                /*type=*/ DescriptorProtos.FieldDescriptorProto.Type.TYPE_MESSAGE,
                /*label=*/ DescriptorProtos.FieldDescriptorProto.Label.LABEL_OPTIONAL,
                ".youtube.api.v3.PageInfo"))
            .addField(
                newStringFieldProto(/*number=*/100602,"next_page_token")
            )
            .addField(newFieldProto("items",
                /*number=*/1007,
                /*type=*/ DescriptorProtos.FieldDescriptorProto.Type.TYPE_MESSAGE,
                /*label=*/ DescriptorProtos.FieldDescriptorProto.Label.LABEL_REPEATED,
                ".youtube.api.v3.LiveChatMessage"))
            .addField(newFieldProto("active_poll_item",
                /*number=*/1008,
                /*type=*/ DescriptorProtos.FieldDescriptorProto.Type.TYPE_MESSAGE,
                /*label=*/ DescriptorProtos.FieldDescriptorProto.Label.LABEL_OPTIONAL,
                ".youtube.api.v3.LiveChatMessage"))
            .build();

            // Numbers 200 and 201 repeat those of the response's kind and etag, which is allowed
            // because field numbers only need to be unique within one message.
            var message = DescriptorProtos.DescriptorProto.newBuilder()
            .setName("LiveChatMessage")
            .addField(newStringFieldProto(/*number=*/200,"kind"))
            .addField(
                newStringFieldProto(/*number=*/201,"etag")
            )
            .addField(
                newStringFieldProto(/*number=*/101,"id")
            )
            .addField(
                newFieldProto("snippet",
                    /*number=*/2,
                    /*type=*/ DescriptorProtos.FieldDescriptorProto.Type.TYPE_MESSAGE,
                    /*label=*/ DescriptorProtos.FieldDescriptorProto.Label.LABEL_OPTIONAL,
                    ".youtube.api.v3.LiveChatMessageSnippet"
                )
            )
            .addField(newFieldProto("author_details",
                /*number=*/3,
                /*type=*/ DescriptorProtos.FieldDescriptorProto.Type.TYPE_MESSAGE,
                /*label=*/ DescriptorProtos.FieldDescriptorProto.Label.LABEL_OPTIONAL,
                ".youtube.api.v3.LiveChatMessageAuthorDetails"))
            .build();

            // The four booleans are optional in proto2, so getBooleanField can tell an unset flag
            // (null) from an explicit false.
            var authorDetails = DescriptorProtos.DescriptorProto.newBuilder()
            .setName("LiveChatMessageAuthorDetails")
            .addField(
                newStringFieldProto(/*number=*/10101,"channel_id")
            )
            .addField(
                newStringFieldProto(/*number=*/102,"channel_url")
            )
            .addField(
                newStringFieldProto(/*number=*/103,"display_name")
            )
            .addField(
                newStringFieldProto(/*number=*/104,"profile_image_url")
            )
            .addField(newFieldProto("is_verified",
                /*number=*/4,
                /*type=*/ DescriptorProtos.FieldDescriptorProto.Type.TYPE_BOOL,
                /*label=*/ DescriptorProtos.FieldDescriptorProto.Label.LABEL_OPTIONAL,
                null))
            .addField(newFieldProto("is_chat_owner",
                /*number=*/5,
                /*type=*/ DescriptorProtos.FieldDescriptorProto.Type.TYPE_BOOL,
                /*label=*/ DescriptorProtos.FieldDescriptorProto.Label.LABEL_OPTIONAL,
                null))
            .addField(newFieldProto("is_chat_sponsor",
                /*number=*/6,
                /*type=*/ DescriptorProtos.FieldDescriptorProto.Type.TYPE_BOOL,
                /*label=*/ DescriptorProtos.FieldDescriptorProto.Label.LABEL_OPTIONAL,
                null))
            .addField(newFieldProto("is_chat_moderator",
                /*number=*/7,
                /*type=*/ DescriptorProtos.FieldDescriptorProto.Type.TYPE_BOOL,
                /*label=*/ DescriptorProtos.FieldDescriptorProto.Label.LABEL_OPTIONAL,
                null))
            .build();


            // Reached from a snippet through text_message_details, number 19.
            var textMessageDetails = DescriptorProtos.DescriptorProto.newBuilder()
            .setName("LiveChatTextMessageDetails")
            .addField(
                newStringFieldProto(/*number=*/1, "message_text")
            )
            .build();

            // Nested in LiveChatMessageSnippet by addEnumType, so its full name is
            // youtube.api.v3.LiveChatMessageSnippet.Type. In proto2 an unset enum field reads as
            // the first value listed, here INVALID_TYPE (0).
            var msgType = DescriptorProtos.EnumDescriptorProto.newBuilder().setName("Type")
            .addValue(newEnumValueProto(/*number=*/0,"INVALID_TYPE"))
            .addValue(newEnumValueProto(1,"TEXT_MESSAGE_EVENT"))
            .addValue(newEnumValueProto(2,"TOMBSTONE"))
            .addValue(newEnumValueProto(3,"FAN_FUNDING_EVENT"))
            .addValue(newEnumValueProto(4,"CHAT_ENDED_EVENT"))
            .addValue(newEnumValueProto(5,"SPONSOR_ONLY_MODE_STARTED_EVENT"))
            .addValue(newEnumValueProto(6,"SPONSOR_ONLY_MODE_ENDED_EVENT"))
            .addValue(newEnumValueProto(7,"NEW_SPONSOR_EVENT"))
            .addValue(newEnumValueProto(8,"MESSAGE_DELETED_EVENT"))
            .addValue(newEnumValueProto(9,"MESSAGE_RETRACTED_EVENT"))
            .addValue(newEnumValueProto(10,"USER_BANNED_EVENT"))
            .addValue(newEnumValueProto(15,"SUPER_CHAT_EVENT"))
            .addValue(newEnumValueProto(16,"SUPER_STICKER_EVENT"))
            .addValue(newEnumValueProto(17,"MEMBER_MILESTONE_CHAT_EVENT"))
            .addValue(newEnumValueProto(18,"MEMBERSHIP_GIFTING_EVENT"))
            .addValue(newEnumValueProto(19,"GIFT_MEMBERSHIP_RECEIVED_EVENT"))
            .addValue(newEnumValueProto(20,"POLL_EVENT"))
            .build();

            // The type field's name ".youtube.api.v3.LiveChatMessageSnippet.Type" resolves only
            // because msgType is attached to this message.
            var messageSnippet = DescriptorProtos.DescriptorProto.newBuilder()
            .setName("LiveChatMessageSnippet")
            .addField(newFieldProto("type",
                /*number=*/1,
                /*type=*/ DescriptorProtos.FieldDescriptorProto.Type.TYPE_ENUM,
                /*label=*/ DescriptorProtos.FieldDescriptorProto.Label.LABEL_OPTIONAL,
                ".youtube.api.v3.LiveChatMessageSnippet.Type"))
            .addField(
                newStringFieldProto(/*number=*/201,"live_chat_id")
            )
            .addField(
                newStringFieldProto(/*number=*/301,"author_channel_id")
            )
            .addField(
                newStringFieldProto(/*number=*/4,"published_at")
            )
            .addField(newFieldProto("has_display_content",
                /*number=*/17,
                /*type=*/ DescriptorProtos.FieldDescriptorProto.Type.TYPE_BOOL,
                /*label=*/ DescriptorProtos.FieldDescriptorProto.Label.LABEL_OPTIONAL,
                null))
            .addField(
                newStringFieldProto(/*number=*/16,"display_message")
            )
            .addField(
                newFieldProto("text_message_details",
                    /*number=*/19,
                    /*type=*/ DescriptorProtos.FieldDescriptorProto.Type.TYPE_MESSAGE,
                    /*label=*/ DescriptorProtos.FieldDescriptorProto.Label.LABEL_OPTIONAL,
                    ".youtube.api.v3.LiveChatTextMessageDetails")
            )
            .addEnumType(msgType)
            .build();

            // Declares one method taking a single request and streaming back many responses. Its
            // input and output names must match messages added to the same file.
            var serviceDesc = DescriptorProtos.ServiceDescriptorProto.newBuilder()
            .setName("V3DataLiveChatMessageService")
            .addMethod(DescriptorProtos.MethodDescriptorProto.newBuilder()
                .setName("StreamList")
                .setInputType(".youtube.api.v3.LiveChatMessageListRequest")
                .setOutputType(".youtube.api.v3.LiveChatMessageListResponse")
                .setServerStreaming(/*value=*/true)
                .build()
            )
            .build();

            // The builder keeps message types and services in separate lists, so adding the
            // service before pageInfo does not change the message order. All seven messages must
            // be here because buildFrom is given no dependencies to resolve names from.
            final var fileDescriptorProto = DescriptorProtos.FileDescriptorProto.newBuilder()
            .setName("yt_stream_list.proto")
            .setPackage("youtube.api.v3")
            .setSyntax("proto2")
            .addMessageType(listRequest)
            .addMessageType(listResponse)
            .addMessageType(message)
            .addMessageType(authorDetails)
            .addMessageType(messageSnippet)
            .addMessageType(textMessageDetails)
            .addService(serviceDesc)
            .addMessageType(pageInfo)
            .build();
            // Linking checks that every ".youtube.api.v3.*" reference resolves and that no name or
            // field number repeats within its scope; a failure throws
            // DescriptorValidationException.
            fileDescriptor = Descriptors.FileDescriptor.buildFrom(fileDescriptorProto, new Descriptors.FileDescriptor[]{});

            // Confirms after linking that the service is present; a missing service fails
            // initialization with NullPointerException.
            Descriptors.ServiceDescriptor descriptor_YoutubeChat = fileDescriptor.findServiceByName("V3DataLiveChatMessageService");
            Objects.requireNonNull(descriptor_YoutubeChat);
        } catch (Descriptors.DescriptorValidationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    //fields:

    public static final Descriptors.Descriptor listRequestDescriptor = getMessageDescriptor("LiveChatMessageListRequest");
    /**
     * Each lookup fails fast if the number is absent. For example, number 4 on this request would
     * throw with the message "youtube.api.v3.LiveChatMessageListRequest#4".
     */
    public static final Descriptors.FieldDescriptor liveChatIdField = getFieldDescriptor(listRequestDescriptor, /*number=*/1);
    public static final Descriptors.FieldDescriptor hlField = getFieldDescriptor(listRequestDescriptor, /*number=*/2);
    public static final Descriptors.FieldDescriptor profileImageSizeField = getFieldDescriptor(listRequestDescriptor, /*number=*/3);
    public static final Descriptors.FieldDescriptor maxResultsField = getFieldDescriptor(listRequestDescriptor, /*number=*/98);
    public static final Descriptors.FieldDescriptor pageTokenField = getFieldDescriptor(listRequestDescriptor, /*number=*/99);
    public static final Descriptors.FieldDescriptor partField = getFieldDescriptor(listRequestDescriptor, /*number=*/100);
    
    public static final Descriptors.Descriptor listResponseDescriptor = getMessageDescriptor("LiveChatMessageListResponse");
    /**
     * These descriptors belong to the response type. The message's own kind and etag, also 200 and
     * 201, have separate descriptors below, and DynamicMessage rejects a field whose containing
     * type does not match.
     */
    public static final Descriptors.FieldDescriptor kindField = getFieldDescriptor(listResponseDescriptor, /*number=*/200);
    public static final Descriptors.FieldDescriptor etagField = getFieldDescriptor(listResponseDescriptor, /*number=*/201);
    public static final Descriptors.FieldDescriptor offlineAtField = getFieldDescriptor(listResponseDescriptor, /*number=*/2);
    public static final Descriptors.FieldDescriptor pageInfoField = getFieldDescriptor(listResponseDescriptor, /*number=*/1004);
    /**
     * Must match the number 100602 given to next_page_token in the static block.
     */
    public static final Descriptors.FieldDescriptor nextPageTokenField = getFieldDescriptor(listResponseDescriptor, /*number=*/100602);
    public static final Descriptors.FieldDescriptor itemsField = getFieldDescriptor(listResponseDescriptor, /*number=*/1007);
    public static final Descriptors.FieldDescriptor activePollItemField = getFieldDescriptor(listResponseDescriptor, /*number=*/1008);


    public static final Descriptors.Descriptor pageInfoDescriptor = getMessageDescriptor("PageInfo");
    /**
     * Plain int32 values, read back with getIntegerField.
     */
    public static final Descriptors.FieldDescriptor totalResultsField = getFieldDescriptor(pageInfoDescriptor, /*number=*/1);
    public static final Descriptors.FieldDescriptor resultsPerPageField = getFieldDescriptor(pageInfoDescriptor, /*number=*/2);
    
    public static final Descriptors.Descriptor messageDescriptor = getMessageDescriptor("LiveChatMessage");
    /**
     * Use these, not kindField or etagField, on LiveChatMessage instances.
     */
    public static final Descriptors.FieldDescriptor messageKindField = getFieldDescriptor(messageDescriptor, /*number=*/200);
    public static final Descriptors.FieldDescriptor messageEtagField = getFieldDescriptor(messageDescriptor, /*number=*/201);
    public static final Descriptors.FieldDescriptor messageIdField = getFieldDescriptor(messageDescriptor, /*number=*/101);
    public static final Descriptors.FieldDescriptor snippetField = getFieldDescriptor(messageDescriptor, /*number=*/2);
    public static final Descriptors.FieldDescriptor authorDetailsField = getFieldDescriptor(messageDescriptor, /*number=*/3);
    
    public static final Descriptors.Descriptor authorDetailsDescriptor = getMessageDescriptor("LiveChatMessageAuthorDetails");
    /**
     * Must match the number 10101 given to channel_id in the static block.
     */
    public static final Descriptors.FieldDescriptor channelIdField = getFieldDescriptor(authorDetailsDescriptor, /*number=*/10101);
    public static final Descriptors.FieldDescriptor channelUrlField = getFieldDescriptor(authorDetailsDescriptor, /*number=*/102);
    public static final Descriptors.FieldDescriptor displayNameField = getFieldDescriptor(authorDetailsDescriptor, /*number=*/103);
    public static final Descriptors.FieldDescriptor profileImageUrlField = getFieldDescriptor(authorDetailsDescriptor, /*number=*/104);
    public static final Descriptors.FieldDescriptor isVerifiedField = getFieldDescriptor(authorDetailsDescriptor, /*number=*/4);
    public static final Descriptors.FieldDescriptor isChatOwnerField = getFieldDescriptor(authorDetailsDescriptor, /*number=*/5);
    public static final Descriptors.FieldDescriptor isChatSponsorField = getFieldDescriptor(authorDetailsDescriptor, /*number=*/6);
    public static final Descriptors.FieldDescriptor isChatModeratorField = getFieldDescriptor(authorDetailsDescriptor, /*number=*/7);

    public static final Descriptors.Descriptor snippetDescriptor = getMessageDescriptor("LiveChatMessageSnippet");
    /**
     * requireNonNull fails initialization if the enum is not nested in the snippet.
     */
    public static final Descriptors.EnumDescriptor typeEnum   = Objects.requireNonNull(snippetDescriptor.findEnumTypeByName("Type"));
    /**
     * Its value is an EnumValueDescriptor, which none of the typed getters below cast to.
     */
    public static final Descriptors.FieldDescriptor snippetTypeField = getFieldDescriptor(snippetDescriptor, /*number=*/1);
    public static final Descriptors.FieldDescriptor snippetLiveChatIdField  = getFieldDescriptor(snippetDescriptor, /*number=*/201);
    public static final Descriptors.FieldDescriptor authorChannelIdField    = getFieldDescriptor(snippetDescriptor, /*number=*/301);
    public static final Descriptors.FieldDescriptor publishedAtField        = getFieldDescriptor(snippetDescriptor, /*number=*/4);
    public static final Descriptors.FieldDescriptor hasDisplayContentField  = getFieldDescriptor(snippetDescriptor, /*number=*/17);
    public static final Descriptors.FieldDescriptor displayMessageField     = getFieldDescriptor(snippetDescriptor, /*number=*/16);
    /**
     * Holds a LiveChatTextMessageDetails, read with getMessageField and then messageTextField.
     */
    public static final Descriptors.FieldDescriptor textMessageDetailsField = getFieldDescriptor(snippetDescriptor, /*number=*/19);

    public static final Descriptors.Descriptor textMessageDetailsDescriptor = getMessageDescriptor("LiveChatTextMessageDetails");
    /**
     * The only field of the text details message.
     */
    public static final Descriptors.FieldDescriptor messageTextField = getFieldDescriptor(textMessageDetailsDescriptor, /*number=*/1);


    /**
     * Static methods can be called regardless of where they are declared; only static field order
     * matters. An unknown number throws NullPointerException with a message like
     * "youtube.api.v3.PageInfo#3".
     */
    public static Descriptors.FieldDescriptor getFieldDescriptor(Descriptors.Descriptor descriptor, int number) {
        Descriptors.FieldDescriptor field = descriptor.findFieldByNumber(number);
        Objects.requireNonNull(field, descriptor.getFullName() + "#" + number);
        return field;
    }

    /**
     * hasField rejects repeated fields, so these getters only suit singular fields. For proto2
     * optional fields they return null when unset instead of the default value.
     */
    public static Boolean getBooleanField(DynamicMessage msg, Descriptors.FieldDescriptor field) {
        return msg.hasField(field) ? (Boolean) msg.getField(field) : null;
    }

    /**
     * uint32 fields such as max_results also come back as Integer, so a value above
     * Integer.MAX_VALUE reads as negative. Passing a field of another type throws
     * ClassCastException.
     */
    public static Integer getIntegerField(DynamicMessage msg, Descriptors.FieldDescriptor field) {
        return msg.hasField(field) ? (Integer) msg.getField(field) : null;
    }

    public static String getStringField(DynamicMessage msg, Descriptors.FieldDescriptor field) {
        return msg.hasField(field) ? (String) msg.getField(field) : null;
    }

    /**
     * Returns null rather than an empty default instance when the submessage is absent, so callers
     * must null-check before reading nested fields.
     */
    public static DynamicMessage getMessageField(DynamicMessage msg, Descriptors.FieldDescriptor field) {
        return msg.hasField(field) ? (DynamicMessage) msg.getField(field) : null;
    }

    /**
     * Pairs with the getters above: copying a value they returned as null leaves the field unset
     * instead of failing, since setField rejects null. The field must belong to the builder's
     * message type.
     */
    public static void setFieldIfNotNull(DynamicMessage.Builder msg, Descriptors.FieldDescriptor field, Object value) {
        if (value != null) msg.setField(field, value);
    }

    /**
     * The argument order is number first, then name, which is the reverse of newFieldProto;
     * swapping them does not compile because the types differ.
     */
    public static DescriptorProtos.FieldDescriptorProto newStringFieldProto(int number, String name){
        return newFieldProto(name, number, DescriptorProtos.FieldDescriptorProto.Type.TYPE_STRING, DescriptorProtos.FieldDescriptorProto.Label.LABEL_OPTIONAL, null);
    }


}
