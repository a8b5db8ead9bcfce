/*
 * Holds the permission set in a login reply, filled by Gson through reflection since there is no
 * constructor or setter. Most entries are primitive booleans, one per stream type, codec,
 * resolution, bitrate step, camera source and scan mode, alongside int export values, an int id
 * and three strings. Because primitives cannot be null, a key missing from the JSON reads the same
 * as false or 0, so an absent permission and a denied one look alike.
 */
package obtetec.common.model.entities.login;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LoginPermissions {

  @SerializedName("id")
  private int id;

  /**
   * licensePermissions is a plain string; it is not split into the boolean flags below, which come
   * as separate JSON keys.
   */
  @SerializedName("licensePermissions")
  private String licensePermissions;

  @SerializedName("streamTypeRecord")
  private boolean streamTypeRecord;

  @SerializedName("streamTypeLive")
  private boolean streamTypeLive;

  @SerializedName("streamTypeRecordAndPlay")
  private boolean streamTypeRecordAndPlay;

  @SerializedName("codec264")
  private boolean codec264;

  @SerializedName("codec265")
  private boolean codec265;

  @SerializedName("resolutionSD")
  private boolean resolutionSD;

  @SerializedName("resolution720")
  private boolean resolution720;

  @SerializedName("resolution1080")
  private boolean resolution1080;

  @SerializedName("resolution2160")
  private boolean resolution2160;

  /**
   * Bitrate flags exist only for the steps 1, 2, 3, 4, 5, 6, 8, 12 and 16, with no keys for 7, 9,
   * 10 and so on; each flag is read independently, so several can be true at once.
   */
  @SerializedName("maxBitrate1")
  private boolean maxBitrate1;

  @SerializedName("maxBitrate2")
  private boolean maxBitrate2;

  @SerializedName("maxBitrate3")
  private boolean maxBitrate3;

  @SerializedName("maxBitrate4")
  private boolean maxBitrate4;

  @SerializedName("maxBitrate5")
  private boolean maxBitrate5;

  @SerializedName("maxBitrate6")
  private boolean maxBitrate6;

  @SerializedName("maxBitrate8")
  private boolean maxBitrate8;

  @SerializedName("maxBitrate12")
  private boolean maxBitrate12;

  @SerializedName("maxBitrate16")
  private boolean maxBitrate16;

  /**
   * Camera flags are independent booleans; cameraExternal and cameraExternalUvc are separate keys,
   * and the code does not tie one to the other.
   */
  @SerializedName("cameraFront")
  private boolean cameraFront;

  @SerializedName("cameraBack")
  private boolean cameraBack;

  @SerializedName("cameraExternal")
  private boolean cameraExternal;

  @SerializedName("cameraExternalUvc")
  private boolean cameraExternalUvc;

  @SerializedName("streamTypeAverage")
  private boolean streamTypeAverage;

  @SerializedName("streamTypeBestQuality")
  private boolean streamTypeBestQuality;

  @SerializedName("scanModeProgressive")
  private boolean scanModeProgressive;

  @SerializedName("scanModeInterlaced")
  private boolean scanModeInterlaced;

  /**
   * The duration id is a String here, not a number, kept as text exactly as the JSON gives it.
   */
  @SerializedName("monthlyStreamDurationId")
  private String monthlyStreamDurationId;

  @SerializedName("monthlyStreamDurationName")
  private String monthlyStreamDurationName;

  @SerializedName("internal")
  private boolean internal;

  /**
   * The four export values are ints, not flags; an absent key gives 0.
   */
  @SerializedName("exportSrt")
  private int exportSrt;

  @SerializedName("exportAmsSrt")
  private int exportAmsSrt;

  @SerializedName("exportRtmp")
  private int exportRtmp;

  @SerializedName("exportAmsRtmp")
  private int exportAmsRtmp;

  /**
   * Getters return the stored values unchanged; none combines flags or applies a default other
   * than the Java zero value.
   */
  public int getExportAmsRtmp() {
    return exportAmsRtmp;
  }

  public int getExportAmsSrt() {
    return exportAmsSrt;
  }

  public int getExportRtmp() {
    return exportRtmp;
  }

  public int getExportSrt() {
    return exportSrt;
  }

  public int getId() {
    return id;
  }

  public String getLicensePermissions() {
    return licensePermissions;
  }

  public String getMonthlyStreamDurationId() {
    return monthlyStreamDurationId;
  }

  public String getMonthlyStreamDurationName() {
    return monthlyStreamDurationName;
  }

  public boolean isCameraBack() {
    return cameraBack;
  }

  public boolean isCameraExternal() {
    return cameraExternal;
  }

  public boolean isCameraExternalUvc() {
    return cameraExternalUvc;
  }

  public boolean isCameraFront() {
    return cameraFront;
  }

  public boolean isCodec264() {
    return codec264;
  }

  public boolean isCodec265() {
    return codec265;
  }

  public boolean isInternal() {
    return internal;
  }

  /**
   * Getters are ordered by name as text, so isMaxBitrate12 and isMaxBitrate16 sit before
   * isMaxBitrate2.
   */
  public boolean isMaxBitrate1() {
    return maxBitrate1;
  }

  public boolean isMaxBitrate12() {
    return maxBitrate12;
  }

  public boolean isMaxBitrate16() {
    return maxBitrate16;
  }

  public boolean isMaxBitrate2() {
    return maxBitrate2;
  }

  public boolean isMaxBitrate3() {
    return maxBitrate3;
  }

  public boolean isMaxBitrate4() {
    return maxBitrate4;
  }

  public boolean isMaxBitrate5() {
    return maxBitrate5;
  }

  public boolean isMaxBitrate6() {
    return maxBitrate6;
  }

  public boolean isMaxBitrate8() {
    return maxBitrate8;
  }

  public boolean isResolution1080() {
    return resolution1080;
  }

  public boolean isResolution2160() {
    return resolution2160;
  }

  public boolean isResolution720() {
    return resolution720;
  }

  public boolean isResolutionSD() {
    return resolutionSD;
  }

  public boolean isScanModeInterlaced() {
    return scanModeInterlaced;
  }

  public boolean isScanModeProgressive() {
    return scanModeProgressive;
  }

  public boolean isStreamTypeAverage() {
    return streamTypeAverage;
  }

  public boolean isStreamTypeBestQuality() {
    return streamTypeBestQuality;
  }

  public boolean isStreamTypeLive() {
    return streamTypeLive;
  }

  public boolean isStreamTypeRecord() {
    return streamTypeRecord;
  }

  public boolean isStreamTypeRecordAndPlay() {
    return streamTypeRecordAndPlay;
  }
}
