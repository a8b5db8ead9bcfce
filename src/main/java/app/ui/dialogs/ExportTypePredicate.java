/*
 * Predicate that accepts an Export only if its type value is one of the two custom AMS types, RTMP
 * or SRT.
 */
package app.ui.dialogs;

import android.util.Log;

import java.util.function.Predicate;

import app.config.ValueUtils;
import app.model2.ExportType;

import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.Export;

public final class ExportTypePredicate implements Predicate {

    private final Boolean isAmsExport(final Export export) {
        try {
            return ValueUtils.containsInt(export.getType(), ExportType.CUSTOM_RTMP_AMS.getValue(), ExportType.CUSTOM_SRT_AMS.getValue());
        } catch (NullPointerException exception) {
            Log.e("NpeSafe", exception.getMessage(), exception);

            return false;
        }
    }

    @Override
    public final boolean test(final Object o) {
        return this.isAmsExport((Export)o);
    }
}
