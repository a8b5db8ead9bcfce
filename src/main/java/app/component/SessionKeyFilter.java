/*
 * Accepts a key only if it is not one of EventLogger's excluded keys and is present in the wrapped
 * map. The map is kept by reference, so later changes to it change the result.
 */
package app.component;

import app.config.ValueUtils;

import java.util.Map;
import java.util.SortedMap;
import java.util.function.Predicate;

import obtetec.poc_3dinnotech.app.EventLogger;

public final class SessionKeyFilter implements Predicate {
    public final Map keys;

    public SessionKeyFilter(SortedMap sortedMap) {
        this.keys = sortedMap;
    }

    @Override
    public final boolean test(Object obj) {
        // Any non-String input throws ClassCastException.
        String str = (String) obj;
        return !ValueUtils.isOneOf(str, EventLogger.excludedKeys) && this.keys.keySet().contains(str);
    }
}
