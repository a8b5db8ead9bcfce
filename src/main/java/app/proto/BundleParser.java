/*
 * Decodes a Bundle2 whose only recognised field, field 1 with tag 10, is repeated. Each occurrence
 * is parsed by DeviceConfig.PARSER and appended to deviceConfigs. The list is allocated on the
 * first element and made unmodifiable on both exits. Other fields are skipped until tag 0 or an
 * end-group tag.
 */
package app.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

import app.proto.Messages.Bundle2;
import app.proto.Messages.DeviceConfig;
import java.util.ArrayList;
import java.util.Collections;

public final class BundleParser extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        Bundle2 bundle2 = new Bundle2();
        boolean done = false;
        // Set to 1 once the config list has been replaced by a fresh mutable list.
        int mutableBits = 0;
        while (!done) {
            try {
                try {
                    int readTag = codedInputStream.readTag();
                    if (readTag == 0) {
                        done = true;
                    } else if (readTag != 10) {
                        if (!codedInputStream.skipField(readTag)) {
                            done = true;
                        }
                    } else {
                        // The flag, not the list's contents, decides allocation, so the list the
                        // new Bundle2 starts with is replaced rather than added to; with three
                        // tag-10 fields, one ArrayList is created and receives all three.
                        if (mutableBits != 1) {
                            bundle2.deviceConfigs = new ArrayList();
                            mutableBits = 1;
                        }
                        // readMessage bounds the nested read by the element's length prefix, so
                        // DeviceConfig.PARSER stops at the end of this occurrence.
                        bundle2.deviceConfigs.add(codedInputStream.readMessage(DeviceConfig.PARSER, extensionRegistryLite));
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(bundle2);
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(bundle2);
                }
            } catch (Throwable t) {
                // Freezing before the rethrow also freezes the unfinished message the exception
                // carries, since it is this same object.
                if (mutableBits == 1) {
                    bundle2.deviceConfigs = Collections.unmodifiableList(bundle2.deviceConfigs);
                }
                bundle2.makeExtensionsImmutable();
                throw t;
            }
        }
        if (mutableBits == 1) {
            bundle2.deviceConfigs = Collections.unmodifiableList(bundle2.deviceConfigs);
        }
        bundle2.makeExtensionsImmutable();
        return bundle2;
    }
}
