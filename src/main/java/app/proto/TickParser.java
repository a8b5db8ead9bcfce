/*
 * Decodes a Tick holding one 64-bit value from field 1 (tag 8, varint); other fields are skipped,
 * and parsing stops at the end of input or at an end-group tag.
 */
package app.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

import app.proto.Messages.Tick;

public final class TickParser extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        Tick tick = new Tick();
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
                        // A repeated field 1 overwrites the earlier value, so the last one wins;
                        // if it is absent, the new Tick keeps its initial value.
                        tick.value = codedInputStream.readInt64();
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(tick);
                } catch (IOException e) {
                    // I/O errors are wrapped, so the caller receives
                    // InvalidProtocolBufferException with this partial tick attached.
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(tick);
                }
            } catch (Throwable t) {
                tick.makeExtensionsImmutable();
                throw t;
            }
        }
        tick.makeExtensionsImmutable();
        return tick;
    }
}
