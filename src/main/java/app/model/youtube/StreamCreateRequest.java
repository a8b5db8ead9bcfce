/*
 * Request body for creating a live stream, made of a title snippet and CDN settings that are fixed
 * in code.
 */
package app.model.youtube;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class StreamCreateRequest implements Serializable {

    @SerializedName("snippet")
    private StreamSnippet snippet;

    @SerializedName("cdn")
    private StreamCdnSettings cdn;

    /**
     * Both parts are stored as given, with no null checks.
     */
    public StreamCreateRequest(StreamSnippet snippet, StreamCdnSettings cdn) {
        this.snippet = snippet;
        this.cdn = cdn;
    }

    public static final class StreamSnippet implements Serializable {

        @SerializedName("title")
        private String title;

        public StreamSnippet(String title) {
            this.title = title;
        }
    }

    /**
     * CDN settings with no caller input: the constructor always sets variable frame rate, RTMP
     * ingestion and variable resolution.
     */
    public static final class StreamCdnSettings implements Serializable {

        @SerializedName("frameRate")
        private String frameRate;

        @SerializedName("ingestionType")
        private String ingestionType;

        @SerializedName("resolution")
        private String resolution;

        /**
         * The no-argument constructor is the only way to build these settings, so the three values
         * cannot differ.
         */
        public StreamCdnSettings() {
            frameRate = "variable";
            ingestionType = "rtmp";
            resolution = "variable";
        }
    }
}
