package obtetec.poc_3dinnotech.app;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

/**
 * Sends named events with their parameters to the app's analytics (Firebase Analytics). A
 * parameter value is sent as a number when it is an integral or decimal number and as text
 * otherwise; null values are left out.
 */
public class BaseEventReporter {

    /**
     * Logs the event through the application's analytics instance.
     */
    public static void report(String event, Map params) {
        send(App.self(), event, params);
    }

    public static void send(Context context, String event, Map params) {
        Bundle bundle = new Bundle();
        if (params != null) {
            for (Object item : params.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                String key = String.valueOf(entry.getKey());
                Object value = entry.getValue();
                if (value == null) {
                    continue;
                }
                if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
                    bundle.putLong(key, ((Number) value).longValue());
                } else if (value instanceof Float || value instanceof Double) {
                    bundle.putDouble(key, ((Number) value).doubleValue());
                } else {
                    bundle.putString(key, value.toString());
                }
            }
        }
        App app = context != null && context.getApplicationContext() instanceof App
                ? (App) context.getApplicationContext() : App.self();
        app.getFirebaseAnalytics().logEvent(event, bundle);
    }

    /**
     * Logs an event raised on the given screen.
     */
    public final void logEvent(Context context, String event, Map params) {
        send(context, event, params);
    }
}
