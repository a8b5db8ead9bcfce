/*
 * Maps a token validation reply from snake_case JSON keys onto camelCase fields: client id, login,
 * granted scopes, user id and time until expiry. The getters and setters only read and write these
 * fields, with no checks.
 */
package obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class ValidationTokenData {

    @SerializedName("client_id")
    @Expose
    private String clientId;
    @SerializedName("login")
    @Expose
    private String login;
    /**
     * Null when the key is absent; an empty JSON array gives an empty list.
     */
    @SerializedName("scopes")
    @Expose
    private List<String> scopes = null;
    @SerializedName("user_id")
    @Expose
    private String userId;
    /**
     * Integer rather than int, so an absent expires_in stays null instead of 0. Unboxing it
     * without a null check throws.
     */
    @SerializedName("expires_in")
    @Expose
    private Integer expiresIn;

    public String getClientId() {
        return clientId;
    }

    public Integer getExpiresIn() {
        return expiresIn;
    }

    public String getLogin() {
        return login;
    }

    public List<String> getScopes() {
        return scopes;
    }

    public String getUserId() {
        return userId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setExpiresIn(Integer expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setScopes(List<String> scopes) {
        this.scopes = scopes;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
