/*
 * Decodes an ActivateMessage holding one boolean from field 1 (tag 8, varint); every other field
 * is skipped, and parsing stops at the end of input or at an end-group tag.
 */
package app.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

import app.proto.Messages.ActivateMessage;

public final class FlagParser extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        ActivateMessage activateMessage = new ActivateMessage();
        boolean done = false;
        while (!done) {
            try {
                try {
                    int readTag = codedInputStream.readTag();
                    if (readTag == 0) {
                        done = true;
                    } else if (readTag != 8) {
                        if (!codedInputStream.skipField(readTag)) {
                            done = true;
                        }
                    } else {
                        // readBool yields true for any non-zero varint, so an encoded 2 also reads
                        // as true; a later occurrence overwrites an earlier one.
                        activateMessage.value = codedInputStream.readBool();
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(activateMessage);
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(activateMessage);
                }
            } catch (Throwable t) {
                // makeExtensionsImmutable runs on the failing path too, so the message attached to
                // the exception is finished the same way as a returned one.
                activateMessage.makeExtensionsImmutable();
                throw t;
            }
        }
        activateMessage.makeExtensionsImmutable();
        return activateMessage;
    }
}
