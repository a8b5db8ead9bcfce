/*
 * Immutable id and name pair read from a Graph object. FbComment uses it for the "from" author.
 */
package obtetec.poc_3dinnotech.chat.fb_api;

import jsonutil.JsonFields;

import androidx.annotation.Keep;

import org.json.JSONObject;

/**
 * Combined Facebook id, name pair.
 */
@Keep
public final class FbIdName {
    private final String id;
    private final String name;

    public FbIdName(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Null input gives null, so a comment with no "from" key has a null author.
     */
    public static FbIdName fromJson(JSONObject obj) {
        return obj != null ? new FbIdName(
                JsonFields.getString(obj, "id"),
                JsonFields.getString(obj, "name")
        ) : null;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
