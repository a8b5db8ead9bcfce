package obtetec.poc_3dinnotech.chat.fb_api;

import jsonutil.JsonFields;

import androidx.annotation.Keep;

import org.json.JSONObject;

/**
 * Reference to a base object - an object with a Facebook id.
 */
@Keep
public final class FbObjectRef {
    private final String id;

    public FbObjectRef(String id) {
        this.id = id;
    }

    /**
     * A null object gives null, so a comment with no "parent" key gets a null parent reference.
     */
    public static FbObjectRef fromJson(JSONObject obj) {
        return obj != null ? new FbObjectRef(
                JsonFields.getString(obj, "id")
        ) : null;
    }

    public String getId() {
        return id;
    }
}
