/*
 * Decodes a Batch from protobuf wire data. A loop reads tags until the input ends, stores field 1
 * as an int, and appends each field 2 submessage, parsed through ChannelInfo.PARSER, to a list.
 * Other fields are skipped. The list is created on the first field 2 and wrapped unmodifiable on
 * both the normal and the failing exit, so the partly filled batch attached to a parse error is
 * frozen too.
 */
package app.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

import app.proto.Messages.Batch;
import app.proto.Messages.ChannelInfo;
import java.util.ArrayList;
import java.util.Collections;

public final class BatchParser extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        Batch batch = new Batch();
        boolean done = false;
        // Bit 2 is set once the channel list has been replaced by a fresh mutable list.
        int mutableBits = 0;
        while (!done) {
            try {
                try {
                    int readTag = codedInputStream.readTag();
                    // A tag of 0 means the input is exhausted, so parsing stops normally.
                    if (readTag == 0) {
                        done = true;
                    } else if (readTag == 8) {
                        // Tag 8 is field 1 with varint wire type (1 << 3 | 0); a repeated
                        // occurrence overwrites the earlier value.
                        batch.intValue = codedInputStream.readInt32();
                    } else if (readTag != 18) {
                        // Any other unknown tag is skipped by its wire type; skipField returns
                        // false on an end-group tag, which also ends this message.
                        if (!codedInputStream.skipField(readTag)) {
                            done = true;
                        }
                    } else {
                        // Tag 18 (field 2, length-delimited) arrives once per list element, so the
                        // list is allocated only for the first one and later elements append to
                        // it.
                        if ((mutableBits & 2) != 2) {
                            batch.channelInfos = new ArrayList();
                            mutableBits |= 2;
                        }
                        batch.channelInfos.add(codedInputStream.readMessage(ChannelInfo.PARSER, extensionRegistryLite));
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(batch);
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(batch);
                }
            } catch (Throwable t) {
                // The same freeze runs before the rethrow, because the exception already
                // references this batch object as its unfinished message.
                if ((mutableBits & 2) == 2) {
                    batch.channelInfos = Collections.unmodifiableList(batch.channelInfos);
                }
                batch.makeExtensionsImmutable();
                throw t;
            }
        }
        if ((mutableBits & 2) == 2) {
            batch.channelInfos = Collections.unmodifiableList(batch.channelInfos);
        }
        batch.makeExtensionsImmutable();
        return batch;
    }
}
