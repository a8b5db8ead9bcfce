/*
 * Gson-bound response holding only a video id.
 */
package app.model.youtube;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class VideoIdResource implements Serializable {

    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }
}
