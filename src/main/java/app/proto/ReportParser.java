/*
 * Decodes a ConfigMessage. Field 1 (tag 10) is repeated, and each occurrence is parsed by
 * Batch.PARSER and appended to batches. Fields 2 and 3 (tags 18, 26) are UTF-8 strings, and field
 * 4 (tag 32) is a 64-bit value. The batch list is created on the first element and made
 * unmodifiable on both the normal and the failing exit, and the unfinished message attached to an
 * error is this same object.
 */
package app.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

import app.proto.Messages.Batch;
import app.proto.Messages.ConfigMessage;
import java.util.ArrayList;
import java.util.Collections;

public final class ReportParser extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        ConfigMessage configMessage = new ConfigMessage();
        boolean done = false;
        // Set to 1 once the batch list has been replaced by a fresh mutable list.
        int mutableBits = 0;
        while (!done) {
            try {
                try {
                    int readTag = codedInputStream.readTag();
                    if (readTag == 0) {
                        done = true;
                    } else if (readTag != 10) {
                        if (readTag != 18) {
                            if (readTag != 26) {
                                if (readTag != 32) {
                                    if (!codedInputStream.skipField(readTag)) {
                                        done = true;
                                    }
                                } else {
                                    // readInt64 keeps the full 64-bit varint; a repeated field 4
                                    // keeps the last value.
                                    configMessage.longValue = codedInputStream.readInt64();
                                }
                            } else {
                                configMessage.field3 = codedInputStream.readStringRequireUtf8();
                            }
                        } else {
                            configMessage.field2 = codedInputStream.readStringRequireUtf8();
                        }
                    } else {
                        // Allocation is tied to the flag, so the first Batch starts a new list and
                        // later ones append; two tag-10 fields give one list of size 2.
                        if (mutableBits != 1) {
                            configMessage.batches = new ArrayList();
                            mutableBits = 1;
                        }
                        // A malformed inner Batch throws from this call, and the catch below
                        // resets the unfinished message to this ConfigMessage instead of the inner
                        // Batch.
                        configMessage.batches.add(codedInputStream.readMessage(Batch.PARSER, extensionRegistryLite));
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(configMessage);
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(configMessage);
                }
            } catch (Throwable t) {
                // Freezing here before the rethrow means the partial message the caller sees also
                // has an unmodifiable batch list.
                if (mutableBits == 1) {
                    configMessage.batches = Collections.unmodifiableList(configMessage.batches);
                }
                configMessage.makeExtensionsImmutable();
                throw t;
            }
        }
        // Without this step the returned message would expose the mutable ArrayList the loop
        // filled.
        if (mutableBits == 1) {
            configMessage.batches = Collections.unmodifiableList(configMessage.batches);
        }
        configMessage.makeExtensionsImmutable();
        return configMessage;
    }
}
