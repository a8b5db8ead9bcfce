package app.stream;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

import v3.FrameMetaDataProto;

public final class PacketProto {
    public static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {
                "\n\fPacket.proto" +
                        "\u0012\u001ethree_d_innotech.common.packet\u001a\u0013FrameMetaData.proto\"" +
                        "\u00ec\u0002\n" +
                        "\u0006Packet\u0012\u0013\n" +
                        "\u000bsource_hash\u0018\u0001 \u0001(\u0003\u0012\u0012\n\n" +
                        "session_id\u0018\u0002 \u0001(\u0003\u0012=\n" +
                        "\n" +
                        "frame_type\u0018\u0003 \u0001(\u000e2).three_d_innotech.common.packet.FrameType\u0012\u0013\n" +
                        "\u000bframe_index\u0018\u0004 \u0001(\u0003\u0012\u001d\n" +
                        "\u0015packet_index_in_frame\u0018\u0005 \u0001(\u0005\u0012\"\n" +
                        "\u001anumber_of_packets_in_frame\u0018\u0006 \u0001(\u0005\u0012\u001a\n" +
                        "\u0012required_key_frame\u0018\u0007 \u0001(\u0003\u0012\u0016\n" +
                        "\u000echecksum_value\u0018\b \u0001(\u0003\u0012\u0013\n" +
                        "\u000bdata_length\u0018\t \u0001(\u0005\u0012D\n" +
                        "\u000eframe_metadata\u0018\n" +
                        " \u0001(\u000b2,.three_d_innotech.common.frame.FrameMetaData\u0012\u0013\n" +
                        "\u000bpacket_data\u0018\u000b" +
                        " \u0001(\f*;\n" +
                        "\tFrameType\u0012\u000e\n\n" +
                        "TYPE_VIDEO\u0010\u0000\u0012\u000e\n\n" +
                        "TYPE_AUDIO\u0010\u0001\u0012\u000e\n\n" +
                        "TYPE_DUMMY\u0010\u0002b\u0006proto3"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        FileDescriptor.internalBuildGeneratedFileFrom(
                descriptorData,
                new FileDescriptor[]{
                        FrameMetaDataProto.descriptor,
                },
                assigner);
        Descriptors.Descriptor packetDescriptor =
                descriptor.getMessageTypes().get(0);
        new GeneratedMessageV3.FieldAccessorTable(
                packetDescriptor,
                new String[]{
                        "SourceHash",
                        "SessionId",
                        "FrameType",
                        "FrameIndex",
                        "PacketIndexInFrame",
                        "NumberOfPacketsInFrame",
                        "RequiredKeyFrame",
                        "ChecksumValue",
                        "DataLength",
                        "FrameMetadata",
                        "PacketData",
                });
    }

    public enum FrameType implements ProtocolMessageEnum {
        TYPE_VIDEO(0),
        TYPE_AUDIO(1),
        TYPE_DUMMY(2),
        UNRECOGNIZED(-1);

        public static final int TYPE_AUDIO_VALUE = 1;
        public static final int TYPE_DUMMY_VALUE = 2;
        public static final int TYPE_VIDEO_VALUE = 0;
        private static final Internal.EnumLiteMap<FrameType> internalValueMap =
                new Internal.EnumLiteMap<FrameType>() {
                    public FrameType findValueByNumber(int number) {
                        return FrameType.forNumber(number);
                    }
                };
        private static final FrameType[] VALUES = values();
        private final int value;

        FrameType(int value) {
            this.value = value;
        }

        @Deprecated
        public static FrameType valueOf(int value) {
            return forNumber(value);
        }

        public static FrameType forNumber(int value) {
            switch (value) {
                case 0:
                    return TYPE_VIDEO;
                case 1:
                    return TYPE_AUDIO;
                case 2:
                    return TYPE_DUMMY;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<FrameType> internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return PacketProto.descriptor.getEnumTypes().get(0);
        }

        public static FrameType valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return desc.getIndex() == -1 ? UNRECOGNIZED : VALUES[desc.getIndex()];
            }
        }

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(this.ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }
}
