/*
 * Immutable model of one Graph comment, built by fromJson from a single JSON object. Scalar fields
 * are read through JsonFields. created_time goes through DateParser.parse. Nested objects and
 * arrays are handed to the other parsers in this package, and each of those maps an absent key to
 * null. FbLiveVideoCommentsResponse calls fromJson once for each object in its data array.
 */
package obtetec.poc_3dinnotech.chat.fb_api;

import app.util.DateParser;
import jsonutil.JsonFields;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Facebook comment object.
 */
@Keep
public final class FbComment {
    private final Boolean canHide;
    private final FbIdName from;
    private final Date createdTime;
    private final FbCommentAttachment attachment;
    private final Integer commentCount;
    private final String id;
    private final FbObjectRef object;
    private final String message;
    private final List<FbEntityAtTextRange> messageTags;
    private final Integer likeCount;
    private final Boolean isHidden;
    private final String permalinkUrl;
    private final FbObjectRef parent;

    /**
     * The parameter order differs from the field order, and several neighbouring parameters share
     * a type. Callers must follow this signature exactly, or values land in the wrong fields
     * without any compile error.
     */
    public FbComment(String id, String message, List<FbEntityAtTextRange> messageTags, Date createdTime, FbIdName from, String permalinkUrl, Integer likeCount, Integer commentCount, FbObjectRef object, FbObjectRef parent, Boolean canHide, Boolean isHidden, FbCommentAttachment attachment) {
        this.id = id;
        this.message = message;
        // Copies the tags into an unmodifiable list, so later changes to the caller's list cannot
        // reach this comment. A null list stays null and does not become an empty one.
        this.messageTags = messageTags != null ? Collections.unmodifiableList(new ArrayList<>(messageTags)) : null;
        this.createdTime = createdTime;
        this.from = from;
        this.permalinkUrl = permalinkUrl;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.object = object;
        this.parent = parent;
        this.canHide = canHide;
        this.isHidden = isHidden;
        this.attachment = attachment;
    }

    /**
     * Precondition: obj must not be null, because obj.optJSONArray is called directly on it and
     * would throw a NullPointerException. The response parser only passes objects that are not
     * null. A missing message_tags key gives null tags, and a missing from, object, parent or
     * attachment key gives a null field.
     */
    public static FbComment fromJson(JSONObject obj) {
        return new FbComment(
                JsonFields.getString(obj, "id"),
                JsonFields.getString(obj, "message"),
                FbEntityAtTextRange.listFromJson(obj.optJSONArray("message_tags")),
                DateParser.parse(JsonFields.getString(obj, "created_time")),
                FbIdName.fromJson(obj.optJSONObject("from")),
                JsonFields.getString(obj, "permalink_url"),
                JsonFields.getInteger(obj, "like_count"),
                JsonFields.getInteger(obj, "comment_count"),
                FbObjectRef.fromJson(obj.optJSONObject("object")),
                FbObjectRef.fromJson(obj.optJSONObject("parent")),
                JsonFields.getBoolean(obj, "can_hide"),
                JsonFields.getBoolean(obj, "is_hidden"),
                FbCommentAttachment.fromJson(obj.optJSONObject("attachment"))
        );
    }

    public FbCommentAttachment getAttachment() {
        return attachment;
    }

    public Boolean getCanHide() {
        return canHide;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public FbIdName getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public Boolean getIsHidden() {
        return isHidden;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public String getMessage() {
        return message;
    }

    public List<FbEntityAtTextRange> getMessageTags() {
        return messageTags;
    }

    public FbObjectRef getObject() {
        return object;
    }

    public FbObjectRef getParent() {
        return parent;
    }

    public String getPermalinkUrl() {
        return permalinkUrl;
    }
}
