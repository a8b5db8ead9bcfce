/*
 * Holds a reply that Gson fills from the JSON keys deleteRequested, restoreRequested and error, or
 * that the constructor builds directly; it has getters and no setters.
 */
package obtetec.common.model.entities.accountDeletionStatus;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AccountDeletionStatusResponse {
  /**
   * Boxed Boolean rather than boolean, so a key missing from the JSON leaves null instead of
   * false.
   */
  @SerializedName("deleteRequested")
  private Boolean deleteRequested;

  @SerializedName("restoreRequested")
  private Boolean restoreRequested;

  @SerializedName("error")
  private String error;

  public AccountDeletionStatusResponse(Boolean deleteRequested, Boolean restoreRequested, String error) {
    this.deleteRequested = deleteRequested;
    this.restoreRequested = restoreRequested;
    this.error = error;
  }

  public Boolean getDeleteRequested() {
    return deleteRequested;
  }

  public String getError() {
    return error;
  }

  public Boolean getRestoreRequested() {
    return restoreRequested;
  }
}
