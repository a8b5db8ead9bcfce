/*
 * Decodes an Info from protobuf wire data. Field 1 (tag 8) is read as an enum number and field 2
 * (tag 18) as a UTF-8 string, all other fields are skipped, and read errors carry the partly
 * filled Info.
 */
package app.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

import app.proto.Messages.Info;

public final class InfoParser
        extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        Info info = new Info();
        boolean done = false;
        while (!done) {
            try {
                try {
                    int readTag = codedInputStream.readTag();
                    if (readTag == 0) {
                        done = true;
                    } else if (readTag != 8) {
                        if (readTag != 18) {
                            if (!codedInputStream.skipField(readTag)) {
                                done = true;
                            }
                        } else {
                            // Malformed UTF-8 in field 2 throws InvalidProtocolBufferException,
                            // which the catch below tags with this Info.
                            info.text = codedInputStream.readStringRequireUtf8();
                        }
                    } else {
                        // The raw enum number is stored, including numbers the enum does not name;
                        // a repeated field 1 keeps the last one.
                        info.type = codedInputStream.readEnum();
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(info);
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(info);
                }
            } catch (Throwable t) {
                // Finishing the message before the rethrow gives the caller's partial Info the
                // same state as a returned one.
                info.makeExtensionsImmutable();
                throw t;
            }
        }
        info.makeExtensionsImmutable();
        return info;
    }
}
