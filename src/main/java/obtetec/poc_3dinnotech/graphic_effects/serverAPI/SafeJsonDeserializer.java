/*
 * Deserializes any JSON element into the requested type by handing it to the Gson instance of the
 * ScoreboardApi given at construction.
 */
package obtetec.poc_3dinnotech.graphic_effects.serverAPI;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class SafeJsonDeserializer implements JsonDeserializer<Object> {
    private final ScoreboardApi service;
    
    public SafeJsonDeserializer(ScoreboardApi service) {
        this.service = service;
    }
    
    @Override
    public final Object deserialize(JsonElement json, Type returnType, JsonDeserializationContext context) {
        // A Throwable raised while turning the element into text is logged under the tag xSafe and
        // swallowed. Errors from the fromJson call below still propagate.
        try
        {
            json.toString();
        }
        catch (Throwable even)
        {
            Log.e("xSafe", even.getMessage(), even);
        }
        returnType.toString();
        return service.getGson().fromJson(json, returnType);
    }
}
