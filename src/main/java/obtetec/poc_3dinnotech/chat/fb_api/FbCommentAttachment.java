/*
 * Immutable model of a comment's attachment, holding five string fields plus nested media and
 * target objects. fromJson reads the strings through JsonFields and hands "media" and "target" to
 * FbAttachmentMedia and FbAttachmentTarget. Each of those returns null for a missing key.
 */
package obtetec.poc_3dinnotech.chat.fb_api;

import jsonutil.JsonFields;

import androidx.annotation.Keep;

import org.json.JSONObject;

/**
 * Attachment object referenced by a Facebook comment.
 */
@Keep
public final class FbCommentAttachment {
    private final String type;
    private final String title;
    private final String description;
    private final String url;
    /**
     * Holds the unshimmed_url value next to url. Both are kept because the reply can carry both
     * forms.
     */
    private final String unshimmedUrl;
    private final FbAttachmentMedia media;
    private final FbAttachmentTarget target;

    public FbCommentAttachment(String type, String title, String description, String url, String unshimmedUrl, FbAttachmentMedia media, FbAttachmentTarget target) {
        this.type = type;
        this.title = title;
        this.description = description;
        this.url = url;
        this.unshimmedUrl = unshimmedUrl;
        this.media = media;
        this.target = target;
    }

    /**
     * Returns null for a null object, which is how FbComment ends up with a null attachment when
     * the key is absent. Nested parse failures give null media or target but do not stop the
     * attachment from being built.
     */
    public static FbCommentAttachment fromJson(JSONObject obj) {
        return obj != null ? new FbCommentAttachment(
                JsonFields.getString(obj, "type"),
                JsonFields.getString(obj, "title"),
                JsonFields.getString(obj, "description"),
                JsonFields.getString(obj, "url"),
                JsonFields.getString(obj, "unshimmed_url"),
                FbAttachmentMedia.fromJson(obj.optJSONObject("media")),
                FbAttachmentTarget.fromJson(obj.optJSONObject("target"))
        ) : null;
    }

    public String getDescription() {
        return description;
    }

    public FbAttachmentMedia getMedia() {
        return media;
    }

    public FbAttachmentTarget getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUnshimmedUrl() {
        return unshimmedUrl;
    }

    public String getUrl() {
        return url;
    }
}
