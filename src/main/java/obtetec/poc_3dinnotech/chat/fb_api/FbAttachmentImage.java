/*
 * Immutable model of an attachment's image, holding its height, its width and its src string. It
 * is built from JSON by fromJson, and each of the three fields is read through JsonFields.
 */
package obtetec.poc_3dinnotech.chat.fb_api;

import jsonutil.JsonFields;

import androidx.annotation.Keep;

import org.json.JSONObject;

/**
 * Image referenced by a Facebook attachment.
 */
@Keep
public final class FbAttachmentImage {
    private final Integer height;
    private final Integer width;
    private final String src;

    public FbAttachmentImage(Integer height, Integer width, String src) {
        this.height = height;
        this.width = width;
        this.src = src;
    }

    /**
     * A null object gives a null image rather than an image with empty fields. Callers such as
     * FbAttachmentMedia get null when the "image" key is absent.
     */
    public static FbAttachmentImage fromJson(JSONObject obj) {
        return obj != null ? new FbAttachmentImage(
                JsonFields.getInteger(obj, "height"),
                JsonFields.getInteger(obj, "width"),
                JsonFields.getString(obj, "src")
        ) : null;
    }

    public Integer getHeight() {
        return height;
    }

    public String getSrc() {
        return src;
    }

    public Integer getWidth() {
        return width;
    }
}
