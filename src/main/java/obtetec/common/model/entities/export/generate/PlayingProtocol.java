/*
 * Pairs a protocol type string with a player URL, both filled by Gson and null when their JSON
 * keys are absent.
 */
package obtetec.common.model.entities.export.generate;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PlayingProtocol {
  @SerializedName("type")
  private String type;

  @SerializedName("playerURL")
  private String playerURL;

  public String getPlayerURL() {
    return playerURL;
  }

  public String getType() {
    return type;
  }
}
