package app.config;

import android.util.TypedValue;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Reads a dimension text such as "16dp", "1.5sp" or "-2px": group 1 of pattern is the number and
 * group 3 the unit, which units maps (in lower case) to its TypedValue unit.
 */
public final class DimensionParser {
    public static final Pattern pattern = Pattern.compile("^\\s*(-?\\d+(\\.\\d+)?)\\s*([a-zA-Z]+)\\s*$");
    public static final Map<String, Integer> units = new HashMap<>();

    static {
        units.put("px", TypedValue.COMPLEX_UNIT_PX);
        units.put("dp", TypedValue.COMPLEX_UNIT_DIP);
        units.put("dip", TypedValue.COMPLEX_UNIT_DIP);
        units.put("sp", TypedValue.COMPLEX_UNIT_SP);
        units.put("pt", TypedValue.COMPLEX_UNIT_PT);
        units.put("in", TypedValue.COMPLEX_UNIT_IN);
        units.put("mm", TypedValue.COMPLEX_UNIT_MM);
    }
}
