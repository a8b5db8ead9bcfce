package app.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

import app.proto.Messages.ConfigMessage;
import app.proto.Messages.Counter;
import app.proto.Messages.DeviceInfo;
import app.proto.Messages.Envelope2;

/**
 * Reads an Envelope2: field 1 is the kind (enum, tag 8), 2 the version (int32, tag 16), 3 a
 * DeviceInfo (tag 26), 4 a ConfigMessage (tag 34) and 5 a Counter (tag 42).
 */
public final class Envelope2Parser extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        Envelope2 envelope = new Envelope2();
        boolean done = false;
        while (!done) {
            try {
                int readTag = codedInputStream.readTag();
                switch (readTag) {
                    case 0:
                        done = true;
                        break;
                    case 8:
                        envelope.type = codedInputStream.readEnum();
                        break;
                    case 16:
                        envelope.version = codedInputStream.readInt32();
                        break;
                    case 26:
                        envelope.deviceInfo = codedInputStream.readMessage(DeviceInfo.PARSER, extensionRegistryLite);
                        break;
                    case 34:
                        envelope.config = codedInputStream.readMessage(ConfigMessage.PARSER, extensionRegistryLite);
                        break;
                    case 42:
                        envelope.close = codedInputStream.readMessage(Counter.PARSER, extensionRegistryLite);
                        break;
                    default:
                        if (!codedInputStream.skipField(readTag)) {
                            done = true;
                        }
                        break;
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(envelope);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(envelope);
            }
        }
        return envelope;
    }
}
