/*
 * Runs once when the export activity's context becomes available, marking the activity as injected
 * and resolving its generated component.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import androidx.activity.contextaware.OnContextAvailableListener;
import android.content.Context;

public final class ActivityInjectionListener implements OnContextAvailableListener {

    public final InjectableExportActivity activity;

    public ActivityInjectionListener(InjectableExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context host) {
        InjectableExportActivity target = this.activity;
        // The injected flag makes repeat calls do nothing. The casts throw ClassCastException if
        // the component is not an ExportEventListener or the activity is not an
        // ExportConfigurationActivity.
        if (!target.injected) {
            target.injected = true;
            ExportEventListener component = (ExportEventListener) target.generatedComponent();
            ExportConfigurationActivity exportActivity = (ExportConfigurationActivity) target;
            // Only verifies that the component exists; nothing is injected.
            component.getClass();
        }

    }
}
