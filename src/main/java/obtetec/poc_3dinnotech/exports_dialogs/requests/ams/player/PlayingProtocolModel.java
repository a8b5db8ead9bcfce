/*
 * Holds a player protocol type and a player URL as a mutable, serializable pair. Helpers compare
 * the type either with a caller's string or with the fixed default "hls".
 */
package obtetec.poc_3dinnotech.exports_dialogs.requests.ams.player;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class PlayingProtocolModel implements Serializable {

    private String type;

    private String playerURL;
    /**
     * This is an instance field, not a static one, so every object carries its own copy of "hls"
     * and it is serialized along with type and playerURL.
     */
    private final String defaultType = "hls";

    public PlayingProtocolModel(String type, String playerURL) {
        this.type = type;
        this.playerURL = playerURL;
    }

    public String getPlayerURL() {
        return playerURL;
    }

    public String getType() {
        return type;
    }

    /**
     * Calls equals on the stored type, so a null type set through the constructor or setType
     * throws NullPointerException here. The comparison is case-sensitive, so "HLS" is not the
     * default.
     */
    public boolean isTypeDefault() {
        return type.equals(defaultType);
    }

    /**
     * The receiver is the stored type, so a null argument returns false instead of throwing.
     */
    public boolean isTypeEquals(String type) {
        return this.type.equals(type);
    }

    public void setPlayerURL(String playerURL) {
        this.playerURL = playerURL;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PlayerModel{" +
                "type='" + type + '\'' +
                ", playerUrl='" + playerURL + '\'' +
                '}';
    }
}
