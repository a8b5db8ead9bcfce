/*
 * Immutable model of a tagged entity in a comment's message, holding its id, name, type, offset
 * and length. offset and length are stored as read, without checking them against the message.
 * listFromJson builds the list that FbComment keeps as its message tags, using fromJson on each
 * element of the array.
 */
package obtetec.poc_3dinnotech.chat.fb_api;

import jsonutil.JsonFields;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Facebook EntityAtTextRange object.
 */
@Keep
public final class FbEntityAtTextRange {
    private final String id;
    private final String name;
    private final Integer offset;
    private final Integer length;
    private final String type;

    public FbEntityAtTextRange(String id, String name, Integer offset, Integer length, String type) {
        this.id = id;
        this.name = name;
        this.offset = offset;
        this.length = length;
        this.type = type;
    }

    /**
     * Returns null for a null object, which listFromJson uses to drop entries that are not
     * objects.
     */
    public static FbEntityAtTextRange fromJson(JSONObject obj) {
        return obj != null ? new FbEntityAtTextRange(
                JsonFields.getString(obj, "id"),
                JsonFields.getString(obj, "name"),
                JsonFields.getInteger(obj, "offset"),
                JsonFields.getInteger(obj, "length"),
                JsonFields.getString(obj, "type")
        ) : null;
    }

    /**
     * A null array gives null, and an empty array gives an empty list. Elements that are not JSON
     * objects are skipped: for [ {...}, 5, {...} ] the list has 2 entries. The result is
     * unmodifiable.
     */
    public static List<FbEntityAtTextRange> listFromJson(JSONArray arr) {
        if (arr == null) return null;

        final List<FbEntityAtTextRange> list = new ArrayList<>();

        for (int i = 0; i < arr.length(); i++) {
            FbEntityAtTextRange obj = FbEntityAtTextRange.fromJson(arr.optJSONObject(i));
            if (obj != null) {
                list.add(obj);
            }
        }

        return Collections.unmodifiableList(list);
    }

    public String getId() {
        return id;
    }

    public Integer getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public Integer getOffset() {
        return offset;
    }

    public String getType() {
        return type;
    }
}
