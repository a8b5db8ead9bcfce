package app.component;

import app.flags.a_2;

/**
 * Adds nothing of its own beyond the four interfaces it implements.
 */
public abstract class SettingsBaseComponent implements
        a_2.a_3,
        i1.b_2.b_3,
        l1.a_2,
        SettingsMarker {
    // Marker-only base component
}
