package jsonutil;

import org.json.JSONObject;

/**
 * Optional fields of the Graph API's JSON objects: a missing key or a JSON null gives null.
 */
public final class JsonFields {

    private JsonFields() {}

    public static String getString(JSONObject obj, String key) {
        return obj.has(key) && !obj.isNull(key) ? obj.optString(key) : null;
    }

    public static Integer getInteger(JSONObject obj, String key) {
        return obj.has(key) && !obj.isNull(key) ? Integer.valueOf(obj.optInt(key)) : null;
    }

    public static Boolean getBoolean(JSONObject obj, String key) {
        return obj.has(key) && !obj.isNull(key) ? Boolean.valueOf(obj.optBoolean(key)) : null;
    }
}
