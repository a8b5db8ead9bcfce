package app.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import app.proto.Messages.IndexUpdate;

/**
 * Reads an IndexUpdate: int64 fields 1, 3, 4 and 5 (tags 8, 24, 32, 40) and the repeated int64
 * field 2, packed (tag 18) or one value at a time (tag 16).
 */
public final class IndexUpdateParser extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        IndexUpdate update = new IndexUpdate();
        ArrayList<Long> indexes = new ArrayList<>();
        boolean done = false;
        while (!done) {
            try {
                int readTag = codedInputStream.readTag();
                switch (readTag) {
                    case 0:
                        done = true;
                        break;
                    case 8:
                        update.sessionId = codedInputStream.readInt64();
                        break;
                    case 16:
                        indexes.add(codedInputStream.readInt64());
                        break;
                    case 18:
                        int limit = codedInputStream.pushLimit(codedInputStream.readRawVarint32());
                        while (codedInputStream.getBytesUntilLimit() > 0) {
                            indexes.add(codedInputStream.readInt64());
                        }
                        codedInputStream.popLimit(limit);
                        break;
                    case 24:
                        update.rangeStart = codedInputStream.readInt64();
                        break;
                    case 32:
                        update.rangeEnd = codedInputStream.readInt64();
                        break;
                    case 40:
                        update.updateTime = codedInputStream.readInt64();
                        break;
                    default:
                        if (!codedInputStream.skipField(readTag)) {
                            done = true;
                        }
                        break;
                }
            } catch (InvalidProtocolBufferException e) {
                update.indexes = Collections.unmodifiableList(indexes);
                throw e.setUnfinishedMessage(update);
            } catch (IOException e) {
                update.indexes = Collections.unmodifiableList(indexes);
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(update);
            }
        }
        update.indexes = Collections.unmodifiableList(indexes);
        return update;
    }
}
