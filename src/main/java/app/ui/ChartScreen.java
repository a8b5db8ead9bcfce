/*
 * Handles the load-chart click by toggling visibility through bindToggleButton and ignores the
 * passed view.
 */
package app.ui;

import android.view.View;

public interface ChartScreen extends ViewHelper {
    default void onBtnLoadChartClick(View view) {
        bindToggleButton();
    }
}
