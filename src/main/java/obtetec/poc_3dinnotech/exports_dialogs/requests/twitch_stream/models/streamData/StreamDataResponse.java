/*
 * Maps a stream lookup reply. Only the data array has a getter, and the pagination field is read
 * from the key "PaginationObject".
 */
package obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.models.streamData;

import com.google.gson.annotations.SerializedName;

public final class StreamDataResponse {
    @SerializedName("data")
    StreamInfo[] data;

    @SerializedName("PaginationObject")
    PaginationObject pagination;

    public final StreamInfo[] getData() {
        return data;
    }
}
