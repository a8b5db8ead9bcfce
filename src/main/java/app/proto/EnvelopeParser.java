package app.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

import app.proto.Messages.Blob;
import app.proto.Messages.Envelope;
import app.proto.Messages.IndexUpdate;
import app.proto.Messages.Tick;

/**
 * Reads an Envelope: field 1 is the kind (enum, tag 8), 2 a Tick (tag 18), 3 a Blob (tag 26) and
 * 4 an IndexUpdate (tag 34).
 */
public final class EnvelopeParser extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        Envelope envelope = new Envelope();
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
                    case 18:
                        envelope.tick = codedInputStream.readMessage(Tick.PARSER, extensionRegistryLite);
                        break;
                    case 26:
                        envelope.blob = codedInputStream.readMessage(Blob.PARSER, extensionRegistryLite);
                        break;
                    case 34:
                        envelope.indexUpdate = codedInputStream.readMessage(IndexUpdate.PARSER, extensionRegistryLite);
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
