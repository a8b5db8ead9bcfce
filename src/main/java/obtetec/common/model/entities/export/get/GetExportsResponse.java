/*
 * Wraps the exports list from a reply; Gson leaves it null when the key is absent, and the getter
 * returns the list itself.
 */
package obtetec.common.model.entities.export.get;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import obtetec.common.model.entities.export.ExportEntity;

@Keep
public class GetExportsResponse {

  @SerializedName("exports")
  private ArrayList<ExportEntity> exports;

  public ArrayList<ExportEntity> getExports() {
    return exports;
  }
}
