/*
 * Reacts only to changes of the pref_camera key. It finds the zoom icon inside the control and
 * posts a ParamActionRunnable with code 3 onto that icon's queue, so the runnable runs later on
 * the UI thread.
 */
package listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import app.dispatch.ParamActionRunnable;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.views.GraphicsModeTbControl;

public final class GraphicsModePrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final GraphicsModeTbControl modeControl;

    public GraphicsModePrefListener(final GraphicsModeTbControl modeControl) {
        this.modeControl = modeControl;
    }

    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences sp, final String key) {
        if ("pref_camera".equals(key)) {
            final View control = modeControl;

            final ImageView icon = control.findViewById(R.id.zoom_button_icon);

            icon.post(new ParamActionRunnable(3, control, icon));
        }
    }
}
