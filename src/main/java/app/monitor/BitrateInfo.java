/*
 * Holds one bitrate report as six strings that Gson fills from JSON keys with the same names as
 * the fields, such as "maxBitrate" or "numberOfSecondaries". Every value stays text, so callers
 * parse any number themselves.
 */
package app.monitor;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable works here because all the fields are Strings, which are serializable themselves.
 */
public final class BitrateInfo implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("maxBitrate")
    private String maxBitrate;

    @SerializedName("currentBitrate")
    private String currentBitrate;

    @SerializedName("measuredBitrate")
    private String measuredBitrate;

    @SerializedName("bitrateChangeTime")
    private String bitrateChangeTime;

    @SerializedName("numberOfSecondaries")
    private String numberOfSecondaries;

    /**
     * Stores each argument unchanged, in field order, without parsing or checking it.
     */
    public BitrateInfo(String id,
                       String maxBitrate,
                       String currentBitrate,
                       String measuredBitrate,
                       String bitrateChangeTime,
                       String numberOfSecondaries) {
        this.id = id;
        this.maxBitrate = maxBitrate;
        this.currentBitrate = currentBitrate;
        this.measuredBitrate = measuredBitrate;
        this.bitrateChangeTime = bitrateChangeTime;
        this.numberOfSecondaries = numberOfSecondaries;
    }

    public final String getBitrateChangeTime() {
        return this.bitrateChangeTime;
    }

    public final String getCurrentBitrate() {
        return this.currentBitrate;
    }

    public final String getId() {
        return this.id;
    }

    public final String getMaxBitrate() {
        return this.maxBitrate;
    }

    public final String getNumberOfSecondaries() {
        return this.numberOfSecondaries;
    }
}
