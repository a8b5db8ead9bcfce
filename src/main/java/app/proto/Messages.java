package app.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The messages of the device link, in protobuf wire format (proto3: fields at their default
 * value are not written). Envelope2 goes between the primary and its secondary devices (discovery
 * broadcast, session config, stop, close, status); Envelope goes on the same link from a
 * secondary's relay to the primary, with what the streaming server told the relay. The *Parser
 * classes of this package read them; writeTo writes the same field numbers and wire types, so
 * what one side writes the other reads back.
 */
public final class Messages {
    private Messages() {
    }

    /** Kinds of Envelope, from a relay to the primary; numbered after MessageType2, whose link they share. */
    public enum MessageType implements Internal.EnumLite {
        TYPE_UNKNOWN(0),
        TYPE_SUFFICIENT_DATA(8),
        TYPE_CONTROL_REQ(9),
        TYPE_UPDATE_INDEXES(10),
        UNRECOGNIZED(-1);

        private final int value;

        MessageType(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        public static MessageType forNumber(int value) {
            for (MessageType t : values()) {
                if (t.value == value && t != UNRECOGNIZED) {
                    return t;
                }
            }
            return null;
        }
    }

    /** Kinds of Envelope2, between the primary and its secondaries. */
    public enum MessageType2 implements Internal.EnumLite {
        TYPE_UNKNOWN(0),
        TYPE_BROADCAST(1),
        TYPE_STATUS(2),
        TYPE_CONFIG(3),
        TYPE_ACTIVATE(4),
        TYPE_DEACTIVATE(5),
        TYPE_STOP(6),
        TYPE_CLOSE(7),
        UNRECOGNIZED(-1);

        private final int value;

        MessageType2(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        public static MessageType2 forNumber(int value) {
            for (MessageType2 t : values()) {
                if (t.value == value && t != UNRECOGNIZED) {
                    return t;
                }
            }
            return null;
        }
    }

    public enum ClientPlatform implements Internal.EnumLite {
        ANDROID(0),
        UNRECOGNIZED(-1);

        private final int value;

        ClientPlatform(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        public static ClientPlatform forNumber(int value) {
            return value == 0 ? ANDROID : null;
        }
    }

    /**
     * Base of the messages: each writes its fields in writeTo, sizes them in getSerializedSize and
     * reads them with its PARSER.
     */
    public abstract static class LiteMessage<M extends LiteMessage<M, B>, B extends LiteBuilder<M, B>>
            extends AbstractMessageLite<M, B> {
        /** The parsers call this when done; these messages carry no extensions to freeze. */
        public void makeExtensionsImmutable() {
        }

        @Override
        public abstract B newBuilderForType();

        @Override
        public abstract M getDefaultInstanceForType();

        @Override
        public abstract Parser<M> getParserForType();

        @Override
        public boolean isInitialized() {
            return true;
        }

        @Override
        @SuppressWarnings("unchecked")
        public B toBuilder() {
            return newBuilderForType().mergeFields((M) this);
        }
    }

    /** Base of the builders: merging follows proto3, set scalars and messages replace, lists add. */
    public abstract static class LiteBuilder<M extends LiteMessage<M, B>, B extends LiteBuilder<M, B>>
            extends AbstractMessageLite.Builder<M, B> {
        public abstract B mergeFields(M other);

        @Override
        public abstract M buildPartial();

        @Override
        public abstract M getDefaultInstanceForType();

        /** Kept for callers that change a builder's fields directly. */
        public void onChanged() {
        }

        @Override
        protected B internalMergeFrom(M message) {
            return mergeFields(message);
        }

        @Override
        public B mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
            return mergeFields(getDefaultInstanceForType().getParserForType().parsePartialFrom(input, registry));
        }

        @Override
        public M build() {
            return buildPartial();
        }

        @Override
        public boolean isInitialized() {
            return true;
        }

        @Override
        @SuppressWarnings("unchecked")
        public B clone() {
            return getDefaultInstanceForType().newBuilderForType().mergeFields(buildPartial());
        }

        @Override
        public B clear() {
            return getDefaultInstanceForType().toBuilder();
        }
    }

    // ---- Info ----

    /** A channel's kind (1, enum) and host (2). */
    public static final class Info extends LiteMessage<Info, Info.InfoBuilder> {
        public static final Info DEFAULT_INSTANCE = new Info();
        public static final Parser<Info> PARSER = new InfoParser();

        public int type;
        public String text = "";

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (type != 0) output.writeEnum(1, type);
            if (!text.isEmpty()) output.writeString(2, text);
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (type != 0) size += CodedOutputStream.computeEnumSize(1, type);
            if (!text.isEmpty()) size += CodedOutputStream.computeStringSize(2, text);
            return size;
        }

        @Override
        public Parser<Info> getParserForType() {
            return PARSER;
        }

        @Override
        public InfoBuilder newBuilderForType() {
            return new InfoBuilder();
        }

        @Override
        public Info getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class InfoBuilder extends LiteBuilder<Info, InfoBuilder> {
            public int type;
            public String text = "";

            public InfoBuilder setChannel(String channel) {
                text = channel;
                return this;
            }

            @Override
            public InfoBuilder mergeFields(Info other) {
                if (other.type != 0) type = other.type;
                if (!other.text.isEmpty()) text = other.text;
                return this;
            }

            @Override
            public Info buildPartial() {
                Info m = new Info();
                m.type = type;
                m.text = text;
                return m;
            }

            @Override
            public Info getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }

    // ---- ChannelInfo ----

    /** One relay session: its id (1), address (2), control port (3) and packet port (4). */
    public static final class ChannelInfo extends LiteMessage<ChannelInfo, ChannelInfo.ChannelInfoBuilder> {
        public static final ChannelInfo DEFAULT_INSTANCE = new ChannelInfo();
        public static final Parser<ChannelInfo> PARSER = new FrameParser();

        public long longValue;
        public Info info;
        public int field3;
        public int field4;

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (longValue != 0) output.writeInt64(1, longValue);
            if (info != null) output.writeMessage(2, info);
            if (field3 != 0) output.writeInt32(3, field3);
            if (field4 != 0) output.writeInt32(4, field4);
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (longValue != 0) size += CodedOutputStream.computeInt64Size(1, longValue);
            if (info != null) size += CodedOutputStream.computeMessageSize(2, info);
            if (field3 != 0) size += CodedOutputStream.computeInt32Size(3, field3);
            if (field4 != 0) size += CodedOutputStream.computeInt32Size(4, field4);
            return size;
        }

        @Override
        public Parser<ChannelInfo> getParserForType() {
            return PARSER;
        }

        @Override
        public ChannelInfoBuilder newBuilderForType() {
            return new ChannelInfoBuilder();
        }

        @Override
        public ChannelInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class ChannelInfoBuilder extends LiteBuilder<ChannelInfo, ChannelInfoBuilder> {
            public long clientId;
            public Info info;
            public int slot;
            public int group;

            public ChannelInfoBuilder setClientId(long clientId) {
                this.clientId = clientId;
                return this;
            }

            public ChannelInfoBuilder setInfo(Info info) {
                this.info = info;
                return this;
            }

            public ChannelInfoBuilder setSlot(int slot) {
                this.slot = slot;
                return this;
            }

            public ChannelInfoBuilder setGroup(int group) {
                this.group = group;
                return this;
            }

            @Override
            public ChannelInfoBuilder mergeFields(ChannelInfo other) {
                if (other.longValue != 0) clientId = other.longValue;
                if (other.info != null) info = info == null ? other.info : info.toBuilder().mergeFields(other.info).buildPartial();
                if (other.field3 != 0) slot = other.field3;
                if (other.field4 != 0) group = other.field4;
                return this;
            }

            @Override
            public ChannelInfo buildPartial() {
                ChannelInfo m = new ChannelInfo();
                m.longValue = clientId;
                m.info = info;
                m.field3 = slot;
                m.field4 = group;
                return m;
            }

            @Override
            public ChannelInfo getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }

    // ---- Batch ----

    /** The relay sessions to open over one kind of network (1): its channels (2). */
    public static final class Batch extends LiteMessage<Batch, Batch.BatchBuilder> {
        public static final Batch DEFAULT_INSTANCE = new Batch();
        public static final Parser<Batch> PARSER = new BatchParser();

        public int intValue;
        public List<ChannelInfo> channelInfos = Collections.emptyList();

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (intValue != 0) output.writeInt32(1, intValue);
            for (ChannelInfo c : channelInfos) output.writeMessage(2, c);
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (intValue != 0) size += CodedOutputStream.computeInt32Size(1, intValue);
            for (ChannelInfo c : channelInfos) size += CodedOutputStream.computeMessageSize(2, c);
            return size;
        }

        @Override
        public Parser<Batch> getParserForType() {
            return PARSER;
        }

        @Override
        public BatchBuilder newBuilderForType() {
            return new BatchBuilder();
        }

        @Override
        public Batch getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class BatchBuilder extends LiteBuilder<Batch, BatchBuilder> {
            public int networkKind;
            public final ArrayList<ChannelInfo> channels = new ArrayList<>();

            public BatchBuilder setNetworkKind(int networkKind) {
                this.networkKind = networkKind;
                return this;
            }

            public BatchBuilder addChannel(ChannelInfo.ChannelInfoBuilder channel) {
                channels.add(channel.build());
                return this;
            }

            @Override
            public BatchBuilder mergeFields(Batch other) {
                if (other.intValue != 0) networkKind = other.intValue;
                channels.addAll(other.channelInfos);
                return this;
            }

            @Override
            public Batch buildPartial() {
                Batch m = new Batch();
                m.intValue = networkKind;
                m.channelInfos = Collections.unmodifiableList(new ArrayList<>(channels));
                return m;
            }

            @Override
            public Batch getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }

    // ---- ConfigMessage ----

    /** A session config: its batches (1), the primary's hard id (2), name (3) and soft id (4). */
    public static final class ConfigMessage extends LiteMessage<ConfigMessage, ConfigMessage.ConfigMessageBuilder> {
        public static final ConfigMessage DEFAULT_INSTANCE = new ConfigMessage();
        public static final Parser<ConfigMessage> PARSER = new ReportParser();

        public List<Batch> batches = Collections.emptyList();
        public String field2 = "";
        public String field3 = "";
        public long longValue;

        public List<Batch> getBatchList() {
            return batches;
        }

        public long getSoftId() {
            return longValue;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            for (Batch b : batches) output.writeMessage(1, b);
            if (!field2.isEmpty()) output.writeString(2, field2);
            if (!field3.isEmpty()) output.writeString(3, field3);
            if (longValue != 0) output.writeInt64(4, longValue);
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            for (Batch b : batches) size += CodedOutputStream.computeMessageSize(1, b);
            if (!field2.isEmpty()) size += CodedOutputStream.computeStringSize(2, field2);
            if (!field3.isEmpty()) size += CodedOutputStream.computeStringSize(3, field3);
            if (longValue != 0) size += CodedOutputStream.computeInt64Size(4, longValue);
            return size;
        }

        @Override
        public Parser<ConfigMessage> getParserForType() {
            return PARSER;
        }

        @Override
        public ConfigMessageBuilder newBuilderForType() {
            return new ConfigMessageBuilder();
        }

        @Override
        public ConfigMessage getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class ConfigMessageBuilder extends LiteBuilder<ConfigMessage, ConfigMessageBuilder> {
            public final ArrayList<Batch> batches = new ArrayList<>();
            public String hardId = "";
            public String deviceName = "";
            public long softId;

            public ConfigMessageBuilder addBatch(Batch.BatchBuilder batch) {
                batches.add(batch.build());
                return this;
            }

            /** A null id, as from an unset preference, is left out. */
            public ConfigMessageBuilder setHardId(String hardId) {
                this.hardId = hardId == null ? "" : hardId;
                return this;
            }

            /** A null name, as from an unset preference, is left out. */
            public ConfigMessageBuilder setDeviceName(String deviceName) {
                this.deviceName = deviceName == null ? "" : deviceName;
                return this;
            }

            public ConfigMessageBuilder setSoftId(long softId) {
                this.softId = softId;
                return this;
            }

            @Override
            public ConfigMessageBuilder mergeFields(ConfigMessage other) {
                batches.addAll(other.batches);
                if (!other.field2.isEmpty()) hardId = other.field2;
                if (!other.field3.isEmpty()) deviceName = other.field3;
                if (other.longValue != 0) softId = other.longValue;
                return this;
            }

            @Override
            public ConfigMessage buildPartial() {
                ConfigMessage m = new ConfigMessage();
                m.batches = Collections.unmodifiableList(new ArrayList<>(batches));
                m.field2 = hardId;
                m.field3 = deviceName;
                m.longValue = softId;
                return m;
            }

            @Override
            public ConfigMessage getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }

    // ---- Counter ----

    /** The id of a relay session (1): sent with close, activate and deactivate. */
    public static final class Counter extends LiteMessage<Counter, Counter.CounterBuilder> {
        public static final Counter DEFAULT_INSTANCE = new Counter();
        public static final Parser<Counter> PARSER = new CounterParser();

        public long value;

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (value != 0) output.writeInt64(1, value);
        }

        @Override
        public int getSerializedSize() {
            return value != 0 ? CodedOutputStream.computeInt64Size(1, value) : 0;
        }

        @Override
        public Parser<Counter> getParserForType() {
            return PARSER;
        }

        @Override
        public CounterBuilder newBuilderForType() {
            return new CounterBuilder();
        }

        @Override
        public Counter getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class CounterBuilder extends LiteBuilder<Counter, CounterBuilder> {
            public long clientId;

            public CounterBuilder setClientId(long clientId) {
                this.clientId = clientId;
                return this;
            }

            @Override
            public CounterBuilder mergeFields(Counter other) {
                if (other.value != 0) clientId = other.value;
                return this;
            }

            @Override
            public Counter buildPartial() {
                Counter m = new Counter();
                m.value = clientId;
                return m;
            }

            @Override
            public Counter getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }

    // ---- Blob ----

    /** Raw bytes (1), passed on as they are. */
    public static final class Blob extends LiteMessage<Blob, Blob.BlobBuilder> {
        public static final Blob DEFAULT_INSTANCE = new Blob();
        public static final Parser<Blob> PARSER = new BlobParser();

        public ByteString data = ByteString.EMPTY;

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!data.isEmpty()) output.writeBytes(1, data);
        }

        @Override
        public int getSerializedSize() {
            return data.isEmpty() ? 0 : CodedOutputStream.computeBytesSize(1, data);
        }

        @Override
        public Parser<Blob> getParserForType() {
            return PARSER;
        }

        @Override
        public BlobBuilder newBuilderForType() {
            return new BlobBuilder();
        }

        @Override
        public Blob getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class BlobBuilder extends LiteBuilder<Blob, BlobBuilder> {
            public ByteString data = ByteString.EMPTY;

            public BlobBuilder setData(ByteString data) {
                this.data = data;
                return this;
            }

            @Override
            public BlobBuilder mergeFields(Blob other) {
                if (!other.data.isEmpty()) data = other.data;
                return this;
            }

            @Override
            public Blob buildPartial() {
                Blob m = new Blob();
                m.data = data;
                return m;
            }

            @Override
            public Blob getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }

    // ---- Tick ----

    /** A session time stamp (1). */
    public static final class Tick extends LiteMessage<Tick, Tick.TickBuilder> {
        public static final Tick DEFAULT_INSTANCE = new Tick();
        public static final Parser<Tick> PARSER = new TickParser();

        public long value;

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (value != 0) output.writeInt64(1, value);
        }

        @Override
        public int getSerializedSize() {
            return value != 0 ? CodedOutputStream.computeInt64Size(1, value) : 0;
        }

        @Override
        public Parser<Tick> getParserForType() {
            return PARSER;
        }

        @Override
        public TickBuilder newBuilderForType() {
            return new TickBuilder();
        }

        @Override
        public Tick getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class TickBuilder extends LiteBuilder<Tick, TickBuilder> {
            public long timestamp;

            public TickBuilder setTimestamp(long timestamp) {
                this.timestamp = timestamp;
                return this;
            }

            @Override
            public TickBuilder mergeFields(Tick other) {
                if (other.value != 0) timestamp = other.value;
                return this;
            }

            @Override
            public Tick buildPartial() {
                Tick m = new Tick();
                m.value = timestamp;
                return m;
            }

            @Override
            public Tick getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }

    // ---- DeviceInfo ----

    /** A device's platform (1, enum), name (2) and app version (3). */
    public static final class DeviceInfo extends LiteMessage<DeviceInfo, DeviceInfo.Builder> {
        public static final DeviceInfo DEFAULT_INSTANCE = new DeviceInfo();
        public static final Parser<DeviceInfo> PARSER = new LabelParser();

        public int platform;
        public String name = "";
        public String version = "";

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (platform != 0) output.writeEnum(1, platform);
            if (!name.isEmpty()) output.writeString(2, name);
            if (!version.isEmpty()) output.writeString(3, version);
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (platform != 0) size += CodedOutputStream.computeEnumSize(1, platform);
            if (!name.isEmpty()) size += CodedOutputStream.computeStringSize(2, name);
            if (!version.isEmpty()) size += CodedOutputStream.computeStringSize(3, version);
            return size;
        }

        @Override
        public Parser<DeviceInfo> getParserForType() {
            return PARSER;
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        @Override
        public DeviceInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends LiteBuilder<DeviceInfo, Builder> {
            public int platform;
            public String name = "";
            public String version = "";

            @Override
            public Builder mergeFields(DeviceInfo other) {
                if (other.platform != 0) platform = other.platform;
                if (!other.name.isEmpty()) name = other.name;
                if (!other.version.isEmpty()) version = other.version;
                return this;
            }

            @Override
            public DeviceInfo buildPartial() {
                DeviceInfo m = new DeviceInfo();
                m.platform = platform;
                m.name = name;
                m.version = version;
                return m;
            }

            @Override
            public DeviceInfo getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }

    // ---- DeviceConfig ----

    /**
     * One network a secondary sees: its kind (1, enum), two names (2, 3), signal level (4),
     * frequency in MHz (5), three more values (6, 7, 8) and whether it is connected (9).
     */
    public static final class DeviceConfig extends LiteMessage<DeviceConfig, DeviceConfig.DeviceConfigBuilder> {
        public static final DeviceConfig DEFAULT_INSTANCE = new DeviceConfig();
        public static final Parser<DeviceConfig> PARSER = new ConfigParser();

        public int type;
        public String field2 = "";
        public String field3 = "";
        public int rssi;
        public int frequency;
        public int field6;
        public int field7;
        public String field8 = "";
        public boolean connected;

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (type != 0) output.writeEnum(1, type);
            if (!field2.isEmpty()) output.writeString(2, field2);
            if (!field3.isEmpty()) output.writeString(3, field3);
            if (rssi != 0) output.writeInt32(4, rssi);
            if (frequency != 0) output.writeInt32(5, frequency);
            if (field6 != 0) output.writeInt32(6, field6);
            if (field7 != 0) output.writeInt32(7, field7);
            if (!field8.isEmpty()) output.writeString(8, field8);
            if (connected) output.writeBool(9, true);
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (type != 0) size += CodedOutputStream.computeEnumSize(1, type);
            if (!field2.isEmpty()) size += CodedOutputStream.computeStringSize(2, field2);
            if (!field3.isEmpty()) size += CodedOutputStream.computeStringSize(3, field3);
            if (rssi != 0) size += CodedOutputStream.computeInt32Size(4, rssi);
            if (frequency != 0) size += CodedOutputStream.computeInt32Size(5, frequency);
            if (field6 != 0) size += CodedOutputStream.computeInt32Size(6, field6);
            if (field7 != 0) size += CodedOutputStream.computeInt32Size(7, field7);
            if (!field8.isEmpty()) size += CodedOutputStream.computeStringSize(8, field8);
            if (connected) size += CodedOutputStream.computeBoolSize(9, true);
            return size;
        }

        @Override
        public Parser<DeviceConfig> getParserForType() {
            return PARSER;
        }

        @Override
        public DeviceConfigBuilder newBuilderForType() {
            return new DeviceConfigBuilder();
        }

        @Override
        public DeviceConfig getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class DeviceConfigBuilder extends LiteBuilder<DeviceConfig, DeviceConfigBuilder> {
            public DeviceConfig value = new DeviceConfig();

            @Override
            public DeviceConfigBuilder mergeFields(DeviceConfig other) {
                if (other.type != 0) value.type = other.type;
                if (!other.field2.isEmpty()) value.field2 = other.field2;
                if (!other.field3.isEmpty()) value.field3 = other.field3;
                if (other.rssi != 0) value.rssi = other.rssi;
                if (other.frequency != 0) value.frequency = other.frequency;
                if (other.field6 != 0) value.field6 = other.field6;
                if (other.field7 != 0) value.field7 = other.field7;
                if (!other.field8.isEmpty()) value.field8 = other.field8;
                if (other.connected) value.connected = true;
                return this;
            }

            @Override
            public DeviceConfig buildPartial() {
                DeviceConfig m = new DeviceConfig();
                m.type = value.type;
                m.field2 = value.field2;
                m.field3 = value.field3;
                m.rssi = value.rssi;
                m.frequency = value.frequency;
                m.field6 = value.field6;
                m.field7 = value.field7;
                m.field8 = value.field8;
                m.connected = value.connected;
                return m;
            }

            @Override
            public DeviceConfig getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }

    // ---- IndexUpdate ----

    /**
     * The frame indexes (2) of a session (1) that a relay still holds, for the range from 3 to 4,
     * as of time 5.
     */
    public static final class IndexUpdate extends LiteMessage<IndexUpdate, IndexUpdate.IndexUpdateBuilder> {
        public static final IndexUpdate DEFAULT_INSTANCE = new IndexUpdate();
        public static final Parser<IndexUpdate> PARSER = new IndexUpdateParser();

        public long sessionId;
        public List<Long> indexes = Collections.emptyList();
        public long rangeStart;
        public long rangeEnd;
        public long updateTime;

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (sessionId != 0) output.writeInt64(1, sessionId);
            if (!indexes.isEmpty()) {
                output.writeTag(2, 2);
                output.writeUInt32NoTag(packedIndexesSize());
                for (long index : indexes) output.writeInt64NoTag(index);
            }
            if (rangeStart != 0) output.writeInt64(3, rangeStart);
            if (rangeEnd != 0) output.writeInt64(4, rangeEnd);
            if (updateTime != 0) output.writeInt64(5, updateTime);
        }

        public int packedIndexesSize() {
            int size = 0;
            for (long index : indexes) size += CodedOutputStream.computeInt64SizeNoTag(index);
            return size;
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (sessionId != 0) size += CodedOutputStream.computeInt64Size(1, sessionId);
            if (!indexes.isEmpty()) {
                int packed = packedIndexesSize();
                size += CodedOutputStream.computeTagSize(2) + CodedOutputStream.computeUInt32SizeNoTag(packed) + packed;
            }
            if (rangeStart != 0) size += CodedOutputStream.computeInt64Size(3, rangeStart);
            if (rangeEnd != 0) size += CodedOutputStream.computeInt64Size(4, rangeEnd);
            if (updateTime != 0) size += CodedOutputStream.computeInt64Size(5, updateTime);
            return size;
        }

        @Override
        public Parser<IndexUpdate> getParserForType() {
            return PARSER;
        }

        @Override
        public IndexUpdateBuilder newBuilderForType() {
            return new IndexUpdateBuilder();
        }

        @Override
        public IndexUpdate getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class IndexUpdateBuilder extends LiteBuilder<IndexUpdate, IndexUpdateBuilder> {
            public long sessionId;
            public final ArrayList<Long> indexes = new ArrayList<>();
            public long rangeStart;
            public long rangeEnd;
            public long updateTime;

            public IndexUpdateBuilder setSessionId(long sessionId) {
                this.sessionId = sessionId;
                return this;
            }

            public IndexUpdateBuilder addAllIndexes(Iterable<Long> values) {
                for (Long value : values) indexes.add(value);
                return this;
            }

            public IndexUpdateBuilder setRangeStart(long rangeStart) {
                this.rangeStart = rangeStart;
                return this;
            }

            public IndexUpdateBuilder setRangeEnd(long rangeEnd) {
                this.rangeEnd = rangeEnd;
                return this;
            }

            public IndexUpdateBuilder setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
                return this;
            }

            @Override
            public IndexUpdateBuilder mergeFields(IndexUpdate other) {
                if (other.sessionId != 0) sessionId = other.sessionId;
                indexes.addAll(other.indexes);
                if (other.rangeStart != 0) rangeStart = other.rangeStart;
                if (other.rangeEnd != 0) rangeEnd = other.rangeEnd;
                if (other.updateTime != 0) updateTime = other.updateTime;
                return this;
            }

            @Override
            public IndexUpdate buildPartial() {
                IndexUpdate m = new IndexUpdate();
                m.sessionId = sessionId;
                m.indexes = Collections.unmodifiableList(new ArrayList<>(indexes));
                m.rangeStart = rangeStart;
                m.rangeEnd = rangeEnd;
                m.updateTime = updateTime;
                return m;
            }

            @Override
            public IndexUpdate getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }

    // ---- Envelope ----

    /** What a relay sends the streaming server: its kind (1) and one of tick (2), blob (3), index update (4). */
    public static final class Envelope extends LiteMessage<Envelope, Envelope.ReportEnvelopeBuilder> {
        public static final Envelope DEFAULT_INSTANCE = new Envelope();
        public static final Parser<Envelope> PARSER = new EnvelopeParser();

        public int type;
        public Tick tick;
        public Blob blob;
        public IndexUpdate indexUpdate;

        public static Envelope parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(buffer);
        }

        public MessageType getType() {
            MessageType t = MessageType.forNumber(type);
            return t == null ? MessageType.UNRECOGNIZED : t;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (type != 0) output.writeEnum(1, type);
            if (tick != null) output.writeMessage(2, tick);
            if (blob != null) output.writeMessage(3, blob);
            if (indexUpdate != null) output.writeMessage(4, indexUpdate);
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (type != 0) size += CodedOutputStream.computeEnumSize(1, type);
            if (tick != null) size += CodedOutputStream.computeMessageSize(2, tick);
            if (blob != null) size += CodedOutputStream.computeMessageSize(3, blob);
            if (indexUpdate != null) size += CodedOutputStream.computeMessageSize(4, indexUpdate);
            return size;
        }

        @Override
        public Parser<Envelope> getParserForType() {
            return PARSER;
        }

        @Override
        public ReportEnvelopeBuilder newBuilderForType() {
            return new ReportEnvelopeBuilder();
        }

        @Override
        public Envelope getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class ReportEnvelopeBuilder extends LiteBuilder<Envelope, ReportEnvelopeBuilder> {
            public int type;
            public Tick tick;
            public Blob blob;
            public IndexUpdate indexUpdate;

            public ReportEnvelopeBuilder setType(MessageType type) {
                this.type = type.getNumber();
                return this;
            }

            public ReportEnvelopeBuilder setTick(Tick tick) {
                this.tick = tick;
                return this;
            }

            public ReportEnvelopeBuilder setBlob(Blob blob) {
                this.blob = blob;
                return this;
            }

            public ReportEnvelopeBuilder setIndexUpdate(IndexUpdate indexUpdate) {
                this.indexUpdate = indexUpdate;
                return this;
            }

            @Override
            public ReportEnvelopeBuilder mergeFields(Envelope other) {
                if (other.type != 0) type = other.type;
                if (other.tick != null) tick = other.tick;
                if (other.blob != null) blob = other.blob;
                if (other.indexUpdate != null) indexUpdate = other.indexUpdate;
                return this;
            }

            @Override
            public Envelope buildPartial() {
                Envelope m = new Envelope();
                m.type = type;
                m.tick = tick;
                m.blob = blob;
                m.indexUpdate = indexUpdate;
                return m;
            }

            @Override
            public Envelope getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }

    // ---- Envelope2 ----

    /**
     * What the primary and its secondaries send each other: its kind (1), the protocol version
     * (2), and the device info (3), session config (4) or session id (5) the kind needs.
     */
    public static final class Envelope2 extends LiteMessage<Envelope2, Envelope2.EnvelopeBuilder> {
        public static final Envelope2 DEFAULT_INSTANCE = new Envelope2();
        public static final Parser<Envelope2> PARSER = new Envelope2Parser();

        public int type;
        public int version;
        public DeviceInfo deviceInfo;
        public ConfigMessage config;
        public Counter close;

        public static Envelope2 parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(buffer);
        }

        public static Envelope2 parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes);
        }

        public MessageType2 getType() {
            MessageType2 t = MessageType2.forNumber(type);
            return t == null ? MessageType2.UNRECOGNIZED : t;
        }

        public ConfigMessage getConfig() {
            return config != null ? config : ConfigMessage.DEFAULT_INSTANCE;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (type != 0) output.writeEnum(1, type);
            if (version != 0) output.writeInt32(2, version);
            if (deviceInfo != null) output.writeMessage(3, deviceInfo);
            if (config != null) output.writeMessage(4, config);
            if (close != null) output.writeMessage(5, close);
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (type != 0) size += CodedOutputStream.computeEnumSize(1, type);
            if (version != 0) size += CodedOutputStream.computeInt32Size(2, version);
            if (deviceInfo != null) size += CodedOutputStream.computeMessageSize(3, deviceInfo);
            if (config != null) size += CodedOutputStream.computeMessageSize(4, config);
            if (close != null) size += CodedOutputStream.computeMessageSize(5, close);
            return size;
        }

        @Override
        public Parser<Envelope2> getParserForType() {
            return PARSER;
        }

        @Override
        public EnvelopeBuilder newBuilderForType() {
            return new EnvelopeBuilder();
        }

        @Override
        public Envelope2 getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class EnvelopeBuilder extends LiteBuilder<Envelope2, EnvelopeBuilder> {
            public int type;
            public int version;
            public DeviceInfo deviceInfo;
            public ConfigMessage config;
            public Counter close;

            public EnvelopeBuilder setType(MessageType2 type) {
                this.type = type.getNumber();
                return this;
            }

            public EnvelopeBuilder setConfig(ConfigMessage config) {
                this.config = config;
                return this;
            }

            public EnvelopeBuilder setClose(Counter close) {
                this.close = close;
                return this;
            }

            @Override
            public EnvelopeBuilder mergeFields(Envelope2 other) {
                if (other.type != 0) type = other.type;
                if (other.version != 0) version = other.version;
                if (other.deviceInfo != null) deviceInfo = other.deviceInfo;
                if (other.config != null) config = other.config;
                if (other.close != null) close = other.close;
                return this;
            }

            @Override
            public Envelope2 buildPartial() {
                Envelope2 m = new Envelope2();
                m.type = type;
                m.version = version;
                m.deviceInfo = deviceInfo;
                m.config = config;
                m.close = close;
                return m;
            }

            @Override
            public Envelope2 getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }

    // ---- messages read by their parsers only ----

    /** A flag (1): whether a relay session is on. */
    public static final class ActivateMessage extends LiteMessage<ActivateMessage, ActivateMessage.ActivateBuilder> {
        public static final ActivateMessage DEFAULT_INSTANCE = new ActivateMessage();
        public static final Parser<ActivateMessage> PARSER = new FlagParser();

        public boolean value;

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (value) output.writeBool(1, true);
        }

        @Override
        public int getSerializedSize() {
            return value ? CodedOutputStream.computeBoolSize(1, true) : 0;
        }

        @Override
        public Parser<ActivateMessage> getParserForType() {
            return PARSER;
        }

        @Override
        public ActivateBuilder newBuilderForType() {
            return new ActivateBuilder();
        }

        @Override
        public ActivateMessage getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class ActivateBuilder extends LiteBuilder<ActivateMessage, ActivateBuilder> {
            public boolean value;

            @Override
            public ActivateBuilder mergeFields(ActivateMessage other) {
                if (other.value) value = true;
                return this;
            }

            @Override
            public ActivateMessage buildPartial() {
                ActivateMessage m = new ActivateMessage();
                m.value = value;
                return m;
            }

            @Override
            public ActivateMessage getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }

    /** The networks a secondary sees (1). */
    public static final class Bundle2 extends LiteMessage<Bundle2, Bundle2.BundleBuilder> {
        public static final Bundle2 DEFAULT_INSTANCE = new Bundle2();
        public static final Parser<Bundle2> PARSER = new BundleParser();

        public List<DeviceConfig> deviceConfigs = Collections.emptyList();

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            for (DeviceConfig d : deviceConfigs) output.writeMessage(1, d);
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            for (DeviceConfig d : deviceConfigs) size += CodedOutputStream.computeMessageSize(1, d);
            return size;
        }

        @Override
        public Parser<Bundle2> getParserForType() {
            return PARSER;
        }

        @Override
        public BundleBuilder newBuilderForType() {
            return new BundleBuilder();
        }

        @Override
        public Bundle2 getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class BundleBuilder extends LiteBuilder<Bundle2, BundleBuilder> {
            public final ArrayList<DeviceConfig> deviceConfigs = new ArrayList<>();

            @Override
            public BundleBuilder mergeFields(Bundle2 other) {
                deviceConfigs.addAll(other.deviceConfigs);
                return this;
            }

            @Override
            public Bundle2 buildPartial() {
                Bundle2 m = new Bundle2();
                m.deviceConfigs = Collections.unmodifiableList(new ArrayList<>(deviceConfigs));
                return m;
            }

            @Override
            public Bundle2 getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }

    /** A mobile cell a secondary sees: its kind (1, enum), id (2) and eleven more values (3 to 13). */
    public static final class ScanReport extends LiteMessage<ScanReport, ScanReport.ScanReportBuilder> {
        public static final ScanReport DEFAULT_INSTANCE = new ScanReport();
        public static final Parser<ScanReport> PARSER = new SettingsParser();

        public int type;
        public long longValue;
        public int field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13;

        public int[] intFields() {
            return new int[]{field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13};
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (type != 0) output.writeEnum(1, type);
            if (longValue != 0) output.writeInt64(2, longValue);
            int[] values = intFields();
            for (int i = 0; i < values.length; i++) {
                if (values[i] != 0) output.writeInt32(i + 3, values[i]);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (type != 0) size += CodedOutputStream.computeEnumSize(1, type);
            if (longValue != 0) size += CodedOutputStream.computeInt64Size(2, longValue);
            int[] values = intFields();
            for (int i = 0; i < values.length; i++) {
                if (values[i] != 0) size += CodedOutputStream.computeInt32Size(i + 3, values[i]);
            }
            return size;
        }

        @Override
        public Parser<ScanReport> getParserForType() {
            return PARSER;
        }

        @Override
        public ScanReportBuilder newBuilderForType() {
            return new ScanReportBuilder();
        }

        @Override
        public ScanReport getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class ScanReportBuilder extends LiteBuilder<ScanReport, ScanReportBuilder> {
            public ScanReport value = new ScanReport();

            @Override
            public ScanReportBuilder mergeFields(ScanReport other) {
                if (other.type != 0) value.type = other.type;
                if (other.longValue != 0) value.longValue = other.longValue;
                if (other.field3 != 0) value.field3 = other.field3;
                if (other.field4 != 0) value.field4 = other.field4;
                if (other.field5 != 0) value.field5 = other.field5;
                if (other.field6 != 0) value.field6 = other.field6;
                if (other.field7 != 0) value.field7 = other.field7;
                if (other.field8 != 0) value.field8 = other.field8;
                if (other.field9 != 0) value.field9 = other.field9;
                if (other.field10 != 0) value.field10 = other.field10;
                if (other.field11 != 0) value.field11 = other.field11;
                if (other.field12 != 0) value.field12 = other.field12;
                if (other.field13 != 0) value.field13 = other.field13;
                return this;
            }

            @Override
            public ScanReport buildPartial() {
                ScanReport m = new ScanReport();
                m.type = value.type;
                m.longValue = value.longValue;
                m.field3 = value.field3;
                m.field4 = value.field4;
                m.field5 = value.field5;
                m.field6 = value.field6;
                m.field7 = value.field7;
                m.field8 = value.field8;
                m.field9 = value.field9;
                m.field10 = value.field10;
                m.field11 = value.field11;
                m.field12 = value.field12;
                m.field13 = value.field13;
                return m;
            }

            @Override
            public ScanReport getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }
}
