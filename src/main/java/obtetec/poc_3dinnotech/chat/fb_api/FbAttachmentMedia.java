/*
 * Immutable model of an attachment's media, holding a nested image and a source string. It is
 * parsed by fromJson, which hands the "image" object to FbAttachmentImage.
 */
package obtetec.poc_3dinnotech.chat.fb_api;

import jsonutil.JsonFields;

import androidx.annotation.Keep;

import org.json.JSONObject;

/**
 * Media object referenced by a Facebook attachment.
 */
@Keep
public final class FbAttachmentMedia {
    private final FbAttachmentImage image;
    private final String source;

    public FbAttachmentMedia(FbAttachmentImage image, String source) {
        this.image = image;
        this.source = source;
    }

    /**
     * Null input gives null. A missing "image" key gives a media object whose image is null.
     */
    public static FbAttachmentMedia fromJson(JSONObject obj) {
        return obj != null ? new FbAttachmentMedia(
                FbAttachmentImage.fromJson(obj.optJSONObject("image")),
                JsonFields.getString(obj, "source")
        ) : null;
    }

    public FbAttachmentImage getImage() {
        return image;
    }

    public String getSource() {
        return source;
    }
}
