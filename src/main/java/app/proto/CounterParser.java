/*
 * Decodes a Counter holding a single 64-bit value from field 1 (tag 8, varint), skipping any other
 * field until the input or group ends. Errors are rethrown as InvalidProtocolBufferException with
 * the partly built counter attached.
 */
package app.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

import app.proto.Messages.Counter;

public final class CounterParser extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        Counter counter = new Counter();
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
                        // readInt64 takes the full varint, so values beyond the int range survive;
                        // if field 1 repeats, the last occurrence wins.
                        counter.value = codedInputStream.readInt64();
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(counter);
                } catch (IOException e) {
                    // I/O failures are wrapped so the caller receives a protobuf exception that
                    // still carries this counter.
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(counter);
                }
            } catch (Throwable t) {
                counter.makeExtensionsImmutable();
                throw t;
            }
        }
        counter.makeExtensionsImmutable();
        return counter;
    }
}
