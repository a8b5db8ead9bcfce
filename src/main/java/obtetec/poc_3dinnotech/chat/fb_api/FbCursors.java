/*
 * Immutable pair of paging cursor strings, before and after, read from a Graph "cursors" object.
 */
package obtetec.poc_3dinnotech.chat.fb_api;

import jsonutil.JsonFields;

import androidx.annotation.Keep;

import org.json.JSONObject;

/**
 * Facebook Cursors object.
 */
@Keep
public final class FbCursors {
    private final String before;
    private final String after;

    public FbCursors(String before, String after) {
        this.before = before;
        this.after = after;
    }

    /**
     * Null input gives null. Each cursor is read independently, so either cursor may be absent on
     * its own.
     */
    public static FbCursors fromJson(JSONObject obj) {
        return obj != null ? new FbCursors(
                JsonFields.getString(obj, "before"),
                JsonFields.getString(obj, "after")
        ) : null;
    }

    public String getAfter() {
        return after;
    }

    public String getBefore() {
        return before;
    }
}
