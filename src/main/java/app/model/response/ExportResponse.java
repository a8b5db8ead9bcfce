/*
 * Holds the stream destinations that Gson reads from the "exports" key of a JSON response;
 * getExports returns that list as stored.
 */
package app.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import stream.model.StreamDestination;

public final class ExportResponse {
    @SerializedName("exports")
    private ArrayList<StreamDestination> exports;

    public final ArrayList<StreamDestination> getExports() {
        return this.exports;
    }
}
