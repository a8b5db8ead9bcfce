// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), because that library is not
// served by the registry. The description text of a chart; this stand-in draws none.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
