/*
 * A Gson-mapped reply giving the delete and restore request flags and an error message.
 */
package app.status;

import com.google.gson.annotations.SerializedName;

public final class DeleteStatus {

    /**
     * The fields are boxed Booleans, so they stay null when the reply omits the key.
     */
    @SerializedName("deleteRequested") private Boolean deleteRequested;

    @SerializedName("restoreRequested") private Boolean restoreRequested;

    @SerializedName("error") private String error;

    public final Boolean getDeleteRequested() {
        return deleteRequested;
    }

    public final String getError() {
        return error;
    }

    public final Boolean getRestoreRequested() {
        return restoreRequested;
    }
}
