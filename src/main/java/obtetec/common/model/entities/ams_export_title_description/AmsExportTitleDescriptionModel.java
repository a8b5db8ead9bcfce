/*
 * Carries a title and a description under the JSON keys amsStreamTitle and amsStreamDescription.
 * Unlike the reply types beside it, both fields can be changed after construction through setters.
 */
package obtetec.common.model.entities.ams_export_title_description;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AmsExportTitleDescriptionModel {

  @SerializedName("amsStreamTitle")
  private String amsStreamTitle;

  @SerializedName("amsStreamDescription")
  private String amsStreamDescription;

  public AmsExportTitleDescriptionModel(String amsStreamTitle, String amsStreamDescription) {
    this.amsStreamTitle = amsStreamTitle;
    this.amsStreamDescription = amsStreamDescription;
  }

  public String getAmsStreamDescription() {
    return amsStreamDescription;
  }

  public String getAmsStreamTitle() {
    return amsStreamTitle;
  }

  /**
   * Replaces the description in place, and Gson reads the field when serializing, so a call made
   * before serializing changes the JSON output.
   */
  public void setAmsStreamDescription(String amsStreamDescription) {
    this.amsStreamDescription = amsStreamDescription;
  }

  public void setAmsStreamTitle(String amsStreamTitle) {
    this.amsStreamTitle = amsStreamTitle;
  }
}
