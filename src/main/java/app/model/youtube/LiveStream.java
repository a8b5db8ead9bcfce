/*
 * Gson model of a live stream response, exposing its id and the ingestion details nested under
 * cdn.ingestionInfo.
 */
package app.model.youtube;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class LiveStream implements Serializable {

    @SerializedName("id")
    private String id;

    /**
     * Reaching the ingestion address goes through getCdn().getIngestionInfo(), and either step can
     * be null.
     */
    @SerializedName("cdn")
    private StreamCdn cdn;

    public StreamCdn getCdn() {
        return cdn;
    }

    public String getId() {
        return id;
    }

    /**
     * Wrapper that holds the ingestion info object.
     */
    public static final class StreamCdn implements Serializable {

        @SerializedName("ingestionInfo")
        private IngestionInfo ingestionInfo;

        public IngestionInfo getIngestionInfo() {
            return ingestionInfo;
        }
    }

    /**
     * Stream name and primary ingestion address, which together say where the stream is sent.
     */
    public static final class IngestionInfo implements Serializable {

        @SerializedName("streamName")
        private String streamName;

        @SerializedName("ingestionAddress")
        private String ingestionAddress;

        @SerializedName("backupIngestionAddress")
        private String backupIngestionAddress;

        public String getIngestionAddress() {
            return ingestionAddress;
        }

        public String getStreamName() {
            return streamName;
        }
    }
}
