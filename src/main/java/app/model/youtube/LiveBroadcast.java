/*
 * Gson model of a live broadcast resource with snippet, status and contentDetails parts, each a
 * nested class below. Values are set through constructors and no getters are exposed, so this
 * class is used to build request bodies. The nested constructors fix most options: auto start and
 * stop, DVR, embedding and recording from the start are on, while encryption, starting with a
 * slate and made-for-kids are off.
 */
package app.model.youtube;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class LiveBroadcast implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("snippet")
    private BroadcastSnippet snippet;

    @SerializedName("status")
    private BroadcastStatus status;

    @SerializedName("contentDetails")
    private BroadcastSettings contentDetails;

    /**
     * Leaves id null; Gson by default omits null fields, so no id key is written.
     */
    public LiveBroadcast(BroadcastSnippet snippet, BroadcastStatus status, BroadcastSettings contentDetails) {
        this.snippet = snippet;
        this.status = status;
        this.contentDetails = contentDetails;
    }

    /**
     * Includes the id, for requests that refer to a broadcast that already exists.
     */
    public LiveBroadcast(String id, BroadcastSnippet snippet, BroadcastStatus status, BroadcastSettings contentDetails) {
        this.id = id;
        this.snippet = snippet;
        this.status = status;
        this.contentDetails = contentDetails;
    }

    /**
     * Scheduled start time, title and description, all passed through as strings without parsing.
     */
    public static final class BroadcastSnippet implements Serializable {

        @SerializedName("scheduledStartTime")
        private String scheduledStartTime;

        @SerializedName("title")
        private String title;

        @SerializedName("description")
        private String description;

        public BroadcastSnippet(String scheduledStartTime, String title, String description) {
            this.scheduledStartTime = scheduledStartTime;
            this.title = title;
            this.description = description;
        }
    }

    /**
     * Only the privacy string is supplied by the caller.
     */
    public static final class BroadcastStatus implements Serializable {

        @SerializedName("privacyStatus")
        private String privacyStatus;

        @SerializedName("selfDeclaredMadeForKids")
        private boolean selfDeclaredMadeForKids;

        public BroadcastStatus(String privacyStatus) {
            this.privacyStatus = privacyStatus;
            // Always written as false, so every broadcast built here declares itself not made for
            // kids.
            selfDeclaredMadeForKids = false;
        }
    }

    public static final class BroadcastSettings implements Serializable {

        @SerializedName("enableAutoStart")
        private boolean enableAutoStart;

        @SerializedName("enableAutoStop")
        private boolean enableAutoStop;

        @SerializedName("enableDvr")
        private boolean enableDvr;

        @SerializedName("enableEmbed")
        private boolean enableEmbed;

        @SerializedName("enableContentEncryption")
        private boolean enableContentEncryption;

        @SerializedName("recordFromStart")
        private boolean recordFromStart;

        @SerializedName("startWithSlate")
        private boolean startWithSlate;

        @SerializedName("monitorStream")
        private MonitorSettings monitorStream;

        /**
         * Only the monitor settings come from the caller; the seven flags are fixed to the values
         * set below.
         */
        public BroadcastSettings(MonitorSettings monitorStream) {
            enableAutoStart = true;
            enableAutoStop = true;
            enableDvr = true;
            enableEmbed = true;
            enableContentEncryption = false;
            recordFromStart = true;
            startWithSlate = false;
            this.monitorStream = monitorStream;
        }
    }

    public static final class MonitorSettings implements Serializable {

        /**
         * Field initializers give a zero delay and an enabled monitor stream; there is no
         * constructor to change them.
         */
        @SerializedName("broadcastStreamDelayMs")
        private int broadcastStreamDelayMs = 0;

        @SerializedName("enableMonitorStream")
        private boolean enableMonitorStream = true;
    }
}
