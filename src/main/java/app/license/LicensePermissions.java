/*
 * Gson model of license permissions, mapped from JSON by the SerializedName keys. Unlike
 * LicenseDetails, most fields are primitives, so a missing key leaves false or 0 rather than null.
 * Only four fields have getters.
 */
package app.license;

import com.google.gson.annotations.SerializedName;

public final class LicensePermissions {

    /**
     * The JSON key "id" fills permissionId, which reads 0 when the key is absent.
     */
    @SerializedName("id")
    private int permissionId;

    @SerializedName("licensePermissions")
    private String licensePermissions;


    /**
     * Each camera source is an independent flag, so any combination, including none, can be set.
     */
    @SerializedName("cameraFront")
    private boolean cameraFront;

    @SerializedName("cameraBack")
    private boolean cameraBack;

    @SerializedName("cameraExternal")
    private boolean cameraExternal;

    @SerializedName("cameraExternalUvc")
    private boolean cameraExternalUvc;


    @SerializedName("scanModeInterlaced")
    private boolean scanModeInterlaced;

    @SerializedName("scanModeProgressive")
    private boolean scanModeProgressive;


    /**
     * Resolution flags are independent booleans rather than one chosen level.
     */
    @SerializedName("resolutionSD")
    private boolean resolutionSD;

    @SerializedName("resolution720")
    private boolean resolution720;

    @SerializedName("resolution1080")
    private boolean resolution1080;

    @SerializedName("resolution2160")
    private boolean resolution2160;


    @SerializedName("codec264")
    private boolean codec264;

    @SerializedName("codec265")
    private boolean codec265;


    @SerializedName("streamTypeLive")
    private boolean streamTypeLive;

    @SerializedName("streamTypeAverage")
    private boolean streamTypeAverage;

    @SerializedName("streamTypeBestQuality")
    private boolean streamTypeBestQuality;

    @SerializedName("streamTypeRecord")
    private boolean streamTypeRecord;

    @SerializedName("streamTypeRecordAndPlay")
    private boolean streamTypeRecordAndPlay;


    /**
     * Each bitrate option is a separate flag read straight from its own key, so several or none
     * may be true at once.
     */
    @SerializedName("maxBitrate1")
    private boolean maxBitrate1;

    @SerializedName("maxBitrate2")
    private boolean maxBitrate2;

    @SerializedName("maxBitrate3")
    private boolean maxBitrate3;

    @SerializedName("maxBitrate4")
    private boolean maxBitrate4;

    @SerializedName("maxBitrate8")
    private boolean maxBitrate8;

    @SerializedName("maxBitrate12")
    private boolean maxBitrate12;

    @SerializedName("maxBitrate16")
    private boolean maxBitrate16;


    @SerializedName("maxBitrate5")
    private boolean maxBitrate5;

    @SerializedName("maxBitrate6")
    private boolean maxBitrate6;



    @SerializedName("internal")
    private boolean internal;


    /**
     * These export values are held as integers, not flags, and default to 0 when absent.
     */
    @SerializedName("exportRtmp")
    private int exportRtmp;

    @SerializedName("exportSrt")
    private int exportSrt;



    @SerializedName("exportAmsRtmp")
    private int exportAmsRtmp;

    @SerializedName("exportAmsSrt")
    private int exportAmsSrt;



    /**
     * Strings, so they remain null, not empty, when the key is missing.
     */
    @SerializedName("monthlyStreamDurationId")
    private String monthlyStreamDurationId;

    @SerializedName("monthlyStreamDurationName")
    private String monthlyStreamDurationName;



    /**
     * Returns the raw string from the "licensePermissions" key, unparsed.
     */
    public final String getLicensePermissions() {
        return licensePermissions;
    }

    public final String getMonthlyStreamDurationId() {
        return monthlyStreamDurationId;
    }

    public final String getMonthlyStreamDurationName() {
        return monthlyStreamDurationName;
    }

    public final int getPermissionId() {
        return permissionId;
    }

}
