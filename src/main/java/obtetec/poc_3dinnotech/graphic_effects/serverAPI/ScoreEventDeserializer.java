/*
 * Builds a ScoreEvent from JSON in two passes. First the whole object is parsed with the service's
 * Gson. Then the payload under the key "data" is parsed again into the sport-specific class that
 * the event's type selects, because the field is declared as plain Data and the first pass cannot
 * know which subclass to create.
 */
package obtetec.poc_3dinnotech.graphic_effects.serverAPI;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.ScoreEvent;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.SoccerData;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.TennisData;

public final class ScoreEventDeserializer implements JsonDeserializer<ScoreEvent> {
    private final ScoreboardApi service;
    
    public ScoreEventDeserializer(ScoreboardApi service) {
        this.service = service;
    }
    
    @Override
    public final ScoreEvent deserialize(JsonElement json, Type returnType, JsonDeserializationContext context) {
        Gson gson = service.getGson();
        ScoreEvent se = gson.fromJson(json, returnType);
        if (se != null) {
            JsonElement data = json.getAsJsonObject().get("data");
            // If the event is missing, getType throws and the catch leaves type at -1. No case
            // matches, so the data from the first pass is kept.
            int type = -1;
            try {
                type = se.getEvent().getType();
            } catch (NullPointerException ignored) {}
            switch (type) {
                case ScoreEvent.Event.TENNIS:
                    // A missing "data" key makes data null, and Gson returns null for it, so the
                    // payload ends up null.
                    se.setData(gson.fromJson(data, TennisData.class));
                break;
                case ScoreEvent.Event.SOCCER:
                    se.setData(gson.fromJson(data, SoccerData.class));
                break;
            }
        }
        return se;
    }
}
