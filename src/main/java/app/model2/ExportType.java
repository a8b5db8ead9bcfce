package app.model2;

/**
 * The kinds of export destination. value is the number the server keeps in an export's "type";
 * name is the transport the export streams over ("rtmp" or "srt"), readableName the label shown to
 * the user, dependentOn the kind of export the licence counts it under and
 * requiredLicensePermissionsName the licence permission that allows it.
 */
public enum ExportType {
    YOUTUBE_CHANNEL(0, "rtmp", "YouTube", "RTMP", "exportRtmp"),
    FB_USER_PROFILE(1, "rtmp", "Facebook profile", "RTMP", "exportRtmp"),
    FB_PAGE_ADMIN(2, "rtmp", "Facebook page", "RTMP", "exportRtmp"),
    FB_GROUP_ADMIN(3, "rtmp", "Facebook group", "RTMP", "exportRtmp"),
    TWITCH_CHANNEL(4, "rtmp", "Twitch", "RTMP", "exportRtmp"),
    CUSTOM_RTMP(5, "rtmp", "Custom RTMP", "RTMP", "exportRtmp"),
    CUSTOM_RTMP_AMS(6, "rtmp", "RTMP server", "AMS RTMP", "exportAmsRtmp"),
    CUSTOM_SRT_AMS(7, "srt", "SRT server", "AMS SRT", "exportAmsSrt"),
    SRT_CALLER(8, "srt", "SRT caller", "SRT", "exportSrt"),
    SRT_LISTENER(9, "srt", "SRT listener", "SRT", "exportSrt"),
    TELEGRAM(10, "rtmp", "Telegram", "RTMP", "exportRtmp"),
    INSTAGRAM(11, "rtmp", "Instagram", "RTMP", "exportRtmp");

    private final int value;
    private final String name;
    private final String readableName;
    private final String dependentOn;
    private final String requiredLicensePermissionsName;

    ExportType(int value, String name, String readableName, String dependentOn, String requiredLicensePermissionsName) {
        this.value = value;
        this.name = name;
        this.readableName = readableName;
        this.dependentOn = dependentOn;
        this.requiredLicensePermissionsName = requiredLicensePermissionsName;
    }

    /** The type with this server value, or null when none has it. */
    public static ExportType getByValue(int value) {
        for (ExportType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getReadableName() {
        return readableName;
    }

    public String getDependentOn() {
        return dependentOn;
    }

    public String getRequiredLicensePermissionsName() {
        return requiredLicensePermissionsName;
    }
}
