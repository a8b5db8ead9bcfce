// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), because that library is not
// served by the registry. Labels a value as a percent.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter extends ValueFormatter {
    public DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }
}
