/*
 * Decodes a ChannelInfo with field 1 (tag 8) as a 64-bit value, fields 3 and 4 (tags 24, 32) as
 * 32-bit ints, and field 2 (tag 18) as a nested Info parsed through Info.PARSER. When field 2
 * appears more than once, each new Info is merged onto the one already held instead of replacing
 * it, so repeated chunks of the submessage build up. Unknown fields are skipped, and failures
 * carry the partial ChannelInfo.
 */
package app.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

import app.proto.Messages.ChannelInfo;
import app.proto.Messages.Info;

public final class FrameParser extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        ChannelInfo channelInfo = new ChannelInfo();
        boolean done = false;
        // Declared outside the loop but reassigned on every field 2, so no builder state carries
        // over between occurrences.
        Info.InfoBuilder infoBuilder;
        while (!done) {
            try {
                try {
                    int readTag = codedInputStream.readTag();
                    if (readTag == 0) {
                        done = true;
                    } else if (readTag != 8) {
                        if (readTag != 18) {
                            if (readTag != 24) {
                                if (readTag != 32) {
                                    if (!codedInputStream.skipField(readTag)) {
                                        done = true;
                                    }
                                } else {
                                    channelInfo.field4 = codedInputStream.readInt32();
                                }
                            } else {
                                channelInfo.field3 = codedInputStream.readInt32();
                            }
                        } else {
                            // A repeated occurrence is merged into the info read before.
                            Info info = channelInfo.info;
                            if (info != null) {
                                // toBuilder seeds a builder with the earlier Info so the new one
                                // can be merged onto it.
                                infoBuilder = info.toBuilder();
                            } else {
                                infoBuilder = null;
                            }
                            // The nested read is bounded by field 2's length prefix, so
                            // Info.PARSER stops at the end of this occurrence.
                            Info info2 = (Info) codedInputStream.readMessage(Info.PARSER, extensionRegistryLite);
                            // The fresh Info is stored first; on the first occurrence it stays
                            // as-is, and on later ones the merged result below replaces it.
                            channelInfo.info = info2;
                            if (infoBuilder != null) {
                                infoBuilder.mergeFrom(info2);
                                // buildPartial does not throw on a merged Info that lacks required
                                // fields. Example: an earlier Info with type set and empty text,
                                // followed by one with text set and default type, ends as one Info
                                // carrying both values.
                                channelInfo.info = infoBuilder.buildPartial();
                            }
                        }
                    } else {
                        // Tag 8 is field 1; readInt64 keeps the full 64-bit varint.
                        channelInfo.longValue = codedInputStream.readInt64();
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(channelInfo);
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(channelInfo);
                }
            } catch (Throwable t) {
                channelInfo.makeExtensionsImmutable();
                throw t;
            }
        }
        channelInfo.makeExtensionsImmutable();
        return channelInfo;
    }
}
