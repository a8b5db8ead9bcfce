/*
 * Immutable summary of a comment listing: its order, its total count and whether commenting is
 * allowed. It is read from a Graph "summary" object.
 */
package obtetec.poc_3dinnotech.chat.fb_api;

import jsonutil.JsonFields;

import androidx.annotation.Keep;

import org.json.JSONObject;

/**
 * Facebook {@code FbLiveVideoCommentsSummary} object.
 */
@Keep
public final class FbLiveVideoCommentsSummary {
    private final FbCommentOrder order;
    private final Integer totalCount;
    private final Boolean canComment;

    public FbLiveVideoCommentsSummary(FbCommentOrder order, Integer totalCount, Boolean canComment) {
        this.order = order;
        this.totalCount = totalCount;
        this.canComment = canComment;
    }

    public static FbLiveVideoCommentsSummary fromJson(JSONObject obj) {
        // The order string is mapped through FbCommentOrder.fromValue, so a missing or
        // unrecognised value gives a null order and not an exception. Null input gives a null
        // summary.
        return obj != null ? new FbLiveVideoCommentsSummary(
                FbCommentOrder.fromValue(JsonFields.getString(obj, "order")),
                JsonFields.getInteger(obj, "total_count"),
                JsonFields.getBoolean(obj, "can_comment")
        ) : null;
    }

    public Boolean getCanComment() {
        return canComment;
    }

    public FbCommentOrder getOrder() {
        return order;
    }

    public Integer getTotalCount() {
        return totalCount;
    }
}
