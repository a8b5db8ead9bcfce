/*
 * Keeps map entries whose CameraSelector.CameraInfo value has isBack set; a value of any other
 * type throws ClassCastException.
 */
package app.component;

import java.util.Map;
import java.util.function.Predicate;

import obtetec.poc_3dinnotech.app.CameraSelector;

// Predicate — checks CameraInfo.isBack
public final class VisibleEntryPredicate implements Predicate<Map.Entry> {
    @Override
    public final boolean test(Map.Entry entry) {
        return ((CameraSelector.CameraInfo) entry.getValue()).isBack;
    }
}
