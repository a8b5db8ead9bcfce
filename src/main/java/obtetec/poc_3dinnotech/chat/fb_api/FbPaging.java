/*
 * Immutable paging block of a Graph list, holding nested cursors and the next and previous
 * strings. It is read by fromJson.
 */
package obtetec.poc_3dinnotech.chat.fb_api;

import jsonutil.JsonFields;

import androidx.annotation.Keep;

import org.json.JSONObject;

/**
 * Facebook Paging object.
 */
@Keep
public final class FbPaging {
    private final FbCursors cursors;
    private final String next;
    private final String previous;

    public FbPaging(FbCursors cursors, String next, String previous) {
        this.cursors = cursors;
        this.next = next;
        this.previous = previous;
    }

    /**
     * Null input gives null. The next and previous strings are kept as read, and a missing
     * "cursors" key gives null cursors while the other fields are still parsed.
     */
    public static FbPaging fromJson(JSONObject obj) {
        return obj != null ? new FbPaging(
                FbCursors.fromJson(obj.optJSONObject("cursors")),
                JsonFields.getString(obj, "next"),
                JsonFields.getString(obj, "previous")
        ) : null;
    }

    public FbCursors getCursors() {
        return cursors;
    }

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }
}
