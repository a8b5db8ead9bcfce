/*
 * Decodes a ScanReport of thirteen varint fields using a switch over the tag. Field 1 (tag 8) is
 * an enum number, field 2 (tag 16) a 64-bit value, and fields 3 to 13 (tags 24 to 104) 32-bit
 * ints. Any other tag is skipped by wire type. The loop ends on tag 0 or on an end-group tag, and
 * a read failure is rethrown as InvalidProtocolBufferException carrying the partial report.
 */
package app.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

import app.proto.Messages.ScanReport;

public final class SettingsParser extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        ScanReport scanReport = new ScanReport();
        boolean done = false;
        while (!done) {
            try {
                try {
                    int readTag = codedInputStream.readTag();
                    // Every field here is a varint (wire type 0), so each tag is the field number
                    // times 8; for example, tag 104 is 13 * 8, field 13.
                    switch (readTag) {
                        case 0:
                            // break only leaves the switch; the loop then stops because done is
                            // now true.
                            done = true;
                            break;
                        case 8:
                            scanReport.type = codedInputStream.readEnum();
                            // continue goes straight back to the loop test, which still passes
                            // because done is false.
                            continue;
                        case 16:
                            // readInt64 keeps the full varint, unlike the int32 reads used for the
                            // other numeric fields.
                            scanReport.longValue = codedInputStream.readInt64();
                            continue;
                        case 24:
                            // readInt32 keeps the low 32 bits of the varint; a repeated field
                            // keeps its last value.
                            scanReport.field3 = codedInputStream.readInt32();
                            continue;
                        case 32:
                            scanReport.field4 = codedInputStream.readInt32();
                            continue;
                        case 40:
                            scanReport.field5 = codedInputStream.readInt32();
                            continue;
                        case 48:
                            scanReport.field6 = codedInputStream.readInt32();
                            continue;
                        case 56:
                            scanReport.field7 = codedInputStream.readInt32();
                            continue;
                        case 64:
                            scanReport.field8 = codedInputStream.readInt32();
                            continue;
                        case 72:
                            scanReport.field9 = codedInputStream.readInt32();
                            continue;
                        case 80:
                            scanReport.field10 = codedInputStream.readInt32();
                            continue;
                        case 88:
                            scanReport.field11 = codedInputStream.readInt32();
                            continue;
                        case 96:
                            scanReport.field12 = codedInputStream.readInt32();
                            continue;
                        case 104:
                            scanReport.field13 = codedInputStream.readInt32();
                            continue;
                        default:
                            // A tag such as 112 (field 14), or a known field number sent with a
                            // non-varint wire type, lands here and is skipped. A false result
                            // means an end-group tag, which ends the message.
                            if (!codedInputStream.skipField(readTag)) {
                                done = true;
                                break;
                            } else {
                                continue;
                            }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(scanReport);
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(scanReport);
                }
            } catch (Throwable t) {
                // makeExtensionsImmutable runs before the rethrow, so the attached partial report
                // is finished like a returned one.
                scanReport.makeExtensionsImmutable();
                throw t;
            }
        }
        scanReport.makeExtensionsImmutable();
        return scanReport;
    }
}
