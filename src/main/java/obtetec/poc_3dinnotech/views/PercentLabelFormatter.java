/*
 * Pie value formatter that prints the inherited mFormat result followed by "%", and uses that same
 * text for pie labels.
 */
package obtetec.poc_3dinnotech.views;

import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

public final class PercentLabelFormatter extends PercentFormatter {
    @Override
    public final String getFormattedValue(final float value) {
        return (mFormat.format(value)) + "%";
    }

    @Override
    public final String getPieLabel(float value, PieEntry pieEntry) {
        return getFormattedValue(value);
    }
}
