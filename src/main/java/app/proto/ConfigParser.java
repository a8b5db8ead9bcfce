/*
 * Decodes a DeviceConfig by reading tags until the input ends and sending each known tag to one
 * field. Unknown tags are skipped by wire type. Each tag is the field number times 8 plus the wire
 * type, so fields 1 to 9 arrive as tags 8 to 72, with fields 2, 3 and 8 read as UTF-8 strings.
 * Errors surface as InvalidProtocolBufferException carrying the partly decoded config.
 */
package app.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

import app.proto.Messages.DeviceConfig;

/**
 * Reads a DeviceConfig of nine fields. The tag encodes field number and wire type, so 66 = 8 << 3 | 2
 * makes field 8 a length-delimited string while its neighbours are varints.
 */
public final class ConfigParser extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        DeviceConfig config = new DeviceConfig();
        boolean done = false;
        while (!done) {
            try {
                try {
                    int readTag = codedInputStream.readTag();
                    if (readTag == 0) {
                        done = true;
                    } else if (readTag == 8) {
                        // readEnum returns the raw number, so a value the enum has no constant for
                        // is still stored as-is.
                        config.type = codedInputStream.readEnum();
                    } else if (readTag == 18) {
                        // readStringRequireUtf8 rejects malformed UTF-8 with
                        // InvalidProtocolBufferException, which the catch below tags with this
                        // config.
                        config.field2 = codedInputStream.readStringRequireUtf8();
                    } else if (readTag == 26) {
                        config.field3 = codedInputStream.readStringRequireUtf8();
                    } else if (readTag == 32) {
                        // Tags 32 to 56 are fields 4 to 7, each a varint read as a 32-bit int; a
                        // repeated field keeps its last value.
                        config.rssi = codedInputStream.readInt32();
                    } else if (readTag == 40) {
                        config.frequency = codedInputStream.readInt32();
                    } else if (readTag == 48) {
                        config.field6 = codedInputStream.readInt32();
                    } else if (readTag == 56) {
                        config.field7 = codedInputStream.readInt32();
                    } else if (readTag == 66) {
                        config.field8 = codedInputStream.readStringRequireUtf8();
                    } else if (readTag == 72) {
                        // Tag 72 is field 9; readBool treats any non-zero varint as true.
                        config.connected = codedInputStream.readBool();
                    } else if (!codedInputStream.skipField(readTag)) {
                        done = true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(config);
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(config);
                }
            } catch (Throwable t) {
                config.makeExtensionsImmutable();
                throw t;
            }
        }
        config.makeExtensionsImmutable();
        return config;
    }
}
