/*
 * Decodes a DeviceInfo with three fields: platform as an enum number from field 1 (tag 8), and
 * name and version as UTF-8 strings from field 2 (tag 18) and field 3 (tag 26). Other tags are
 * skipped. Tag 0 or an end-group tag ends the message, and errors carry the partial DeviceInfo.
 */
package app.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

import app.proto.Messages.DeviceInfo;

public final class LabelParser extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        DeviceInfo deviceInfo = new DeviceInfo();
        boolean done = false;
        while (!done) {
            try {
                try {
                    int readTag = codedInputStream.readTag();
                    if (readTag == 0) {
                        done = true;
                    } else if (readTag != 8) {
                        if (readTag != 18) {
                            if (readTag != 26) {
                                // Skipping by wire type lets input with extra fields still decode;
                                // only an end-group tag stops the loop here.
                                if (!codedInputStream.skipField(readTag)) {
                                    done = true;
                                }
                            } else {
                                // Tag 26 is 3 << 3 | 2, a length-delimited field 3;
                                // readStringRequireUtf8 rejects invalid UTF-8.
                                deviceInfo.version = codedInputStream.readStringRequireUtf8();
                            }
                        } else {
                            deviceInfo.name = codedInputStream.readStringRequireUtf8();
                        }
                    } else {
                        // Tag 8 is field 1 as a varint; the number is kept even if the enum has no
                        // constant for it.
                        deviceInfo.platform = codedInputStream.readEnum();
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(deviceInfo);
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(deviceInfo);
                }
            } catch (Throwable t) {
                deviceInfo.makeExtensionsImmutable();
                throw t;
            }
        }
        deviceInfo.makeExtensionsImmutable();
        return deviceInfo;
    }
}
