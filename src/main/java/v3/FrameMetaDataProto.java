package v3;

import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.Descriptors;

/**
 * FrameMetaData.proto, which Packet.proto (app.stream.PacketProto) imports for a packet's
 * frame_metadata: the fields of app.media.FrameMetaData in its wire order (timestamp, width,
 * height, rotation).
 */
public final class FrameMetaDataProto {
    public static final Descriptors.FileDescriptor descriptor;

    static {
        DescriptorProto.Builder message = DescriptorProto.newBuilder().setName("FrameMetaData");
        String[] names = {"timestamp", "width", "height", "rotation"};
        for (int i = 0; i < names.length; i++) {
            message.addField(FieldDescriptorProto.newBuilder().setName(names[i]).setNumber(i + 1)
                    .setType(i == 0 ? FieldDescriptorProto.Type.TYPE_INT64 : FieldDescriptorProto.Type.TYPE_INT32));
        }
        try {
            descriptor = Descriptors.FileDescriptor.buildFrom(FileDescriptorProto.newBuilder().setName("FrameMetaData.proto")
                    .setPackage("three_d_innotech.common.frame").setSyntax("proto3").addMessageType(message).build(),
                    new Descriptors.FileDescriptor[0]);
        } catch (Descriptors.DescriptorValidationException e) {
            throw new IllegalStateException(e);
        }
    }
}
