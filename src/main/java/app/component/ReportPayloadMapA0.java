/*
 * String-keyed map, sorted by key, adding nothing to TreeMap.
 */
package app.component;

import java.util.TreeMap;

public final class ReportPayloadMapA0 extends TreeMap<String, Object> {
}
