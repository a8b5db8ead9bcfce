package app.settings;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * JSON body and reply of the backend's settings calls (ApiService.postSettings and getSettings).
 * ExportConfigurationViewModel.updateAmsTitle posts it to master/exports/{id}/amsTitleDesc with
 * the stream title and description of a server-hosted (AMS) export; Gson leaves a null value out.
 */
@Keep
public final class Settings {

    @SerializedName("amsStreamTitle")
    public final String amsStreamTitle;

    @SerializedName("amsStreamDescription")
    public final String amsStreamDescription;

    public Settings(String amsStreamTitle, String amsStreamDescription) {
        this.amsStreamTitle = amsStreamTitle;
        this.amsStreamDescription = amsStreamDescription;
    }
}
