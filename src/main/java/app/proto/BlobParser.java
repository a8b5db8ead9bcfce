/*
 * Decodes a Blob from protobuf wire data, keeping only field 1 (tag 10, length-delimited) as raw
 * bytes. Every other field is skipped until the input ends or an end-group tag appears, and read
 * failures are rethrown carrying the partly filled blob.
 */
package app.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

import app.proto.Messages.Blob;

public final class BlobParser extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        Blob blob = new Blob();
        boolean done = false;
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
                        // A later field 1 replaces the earlier bytes rather than appending to
                        // them.
                        blob.data = codedInputStream.readBytes();
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(blob);
                } catch (IOException e) {
                    // Plain I/O errors are wrapped, so such failures reach the caller as
                    // InvalidProtocolBufferException with this blob attached.
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(blob);
                }
            } catch (Throwable t) {
                // makeExtensionsImmutable also runs on the failing path, so the blob attached to
                // the exception is finished the same way as a returned one.
                blob.makeExtensionsImmutable();
                throw t;
            }
        }
        blob.makeExtensionsImmutable();
        return blob;
    }
}
