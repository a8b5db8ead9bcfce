/*
 * Immutable model of an attachment's target, holding its id, its url and its unshimmed_url. It is
 * read from JSON through JsonFields.
 */
package obtetec.poc_3dinnotech.chat.fb_api;

import jsonutil.JsonFields;

import androidx.annotation.Keep;

import org.json.JSONObject;

/**
 * Target object referenced by a Facebook attachment.
 */
@Keep
public final class FbAttachmentTarget {
    private final String id;
    private final String url;
    /**
     * Holds the unshimmed_url key, which is kept separate from url, so both forms of the link can
     * be read.
     */
    private final String unshimmedUrl;

    public FbAttachmentTarget(String id, String url, String unshimmedUrl) {
        this.id = id;
        this.url = url;
        this.unshimmedUrl = unshimmedUrl;
    }

    /**
     * Returns null when the object is null, so a comment attachment without a "target" key gets a
     * null target.
     */
    public static FbAttachmentTarget fromJson(JSONObject obj) {
        return obj != null ? new FbAttachmentTarget(
                JsonFields.getString(obj, "id"),
                JsonFields.getString(obj, "url"),
                JsonFields.getString(obj, "unshimmed_url")
        ) : null;
    }

    public String getId() {
        return id;
    }

    public String getUnshimmedUrl() {
        return unshimmedUrl;
    }

    public String getUrl() {
        return url;
    }
}
