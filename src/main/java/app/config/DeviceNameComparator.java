/*
 * Orders JSON objects by their Device string in descending order; an object without a Device key
 * counts as the empty string and so sorts last.
 */
package app.config;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceNameComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object other) {
        JSONObject first = (JSONObject) obj;
        JSONObject second = (JSONObject) other;
        String firstDevice = "";
        String secondDevice = firstDevice;
        try {
            firstDevice = first.has("Device") ? (String) first.get("Device") : "";
            secondDevice = second.has("Device") ? (String) second.get("Device") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Negating compareTo reverses the natural order, so "b" sorts before "a".
        return -firstDevice.compareTo(secondDevice);
    }
}
