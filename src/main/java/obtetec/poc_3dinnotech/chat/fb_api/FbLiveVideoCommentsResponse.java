/*
 * Immutable page of video comments. fromJson turns the top-level Graph reply into a list of
 * FbComment objects plus optional paging and summary objects, and
 * FacebookGraphClient.getVideoComments returns the result.
 */
package obtetec.poc_3dinnotech.chat.fb_api;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Facebook LiveVideoCommentsResponse object.
 */
@Keep
public final class FbLiveVideoCommentsResponse {
    private final List<FbComment> data;
    private final FbPaging paging;
    private final FbLiveVideoCommentsSummary summary;

    public FbLiveVideoCommentsResponse(List<FbComment> data, FbPaging paging, FbLiveVideoCommentsSummary summary) {
        // A null list becomes an empty, unmodifiable list, so getData never returns null. A given
        // list is copied first, so the caller's list stays separate.
        this.data = data != null ? Collections.unmodifiableList(new ArrayList<>(data)) : Collections.<FbComment>emptyList();
        this.paging = paging;
        this.summary = summary;
    }

    /**
     * Null input gives null. A missing "data" key still yields a response with an empty list, and
     * paging and summary are parsed as usual.
     */
    public static FbLiveVideoCommentsResponse fromJson(JSONObject obj) {
        if (obj == null) return null;

        final JSONArray data = obj.optJSONArray("data");

        if (data == null) {
            return new FbLiveVideoCommentsResponse(
                    Collections.<FbComment>emptyList(),
                    FbPaging.fromJson(obj.optJSONObject("paging")),
                    FbLiveVideoCommentsSummary.fromJson(obj.optJSONObject("summary"))
            );
        }

        final List<FbComment> comments = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject child = data.optJSONObject(i);

            // Array entries that are not objects are skipped. This also keeps a null from reaching
            // FbComment.fromJson, which requires an object that is not null.
            if (child != null) {
                comments.add(FbComment.fromJson(child));
            }
        }

        return new FbLiveVideoCommentsResponse(
                comments,
                FbPaging.fromJson(obj.optJSONObject("paging")),
                FbLiveVideoCommentsSummary.fromJson(obj.optJSONObject("summary"))
        );
    }

    public List<FbComment> getData() {
        return data;
    }

    public FbPaging getPaging() {
        return paging;
    }

    public FbLiveVideoCommentsSummary getSummary() {
        return summary;
    }
}
