/*
 * Wraps a generate-export reply that Gson fills with both a list of exports and a single entry;
 * either is null when its key is absent.
 */
package obtetec.common.model.entities.export.generate;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import obtetec.common.model.entities.export.ExportEntity;

@Keep
public class GenerateExportResponse {

  @SerializedName("exports")
  private ArrayList<ExportEntity> exports;

  @SerializedName("entry")
  private ExportEntity entry;

  public ExportEntity getEntry() {
    return entry;
  }

  public ArrayList<ExportEntity> getExports() {
    return exports;
  }
}
