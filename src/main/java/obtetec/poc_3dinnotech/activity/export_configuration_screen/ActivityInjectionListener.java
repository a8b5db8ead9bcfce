package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import contextaware.ContextAvailableListener;
import app.state.FragmentHost;

/**
 * One-shot hook. The injected flag makes later context callbacks skip the component lookup.
 */
public final class ActivityInjectionListener implements ContextAvailableListener {

    public final InjectableExportActivity activity;

    public ActivityInjectionListener(InjectableExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComponentReady(FragmentHost host) {
        InjectableExportActivity target = this.activity;
        if (!target.injected) {
            target.injected = true;
            ActivityComponent component = (ActivityComponent) target.generatedComponent();
            // This cast throws ClassCastException if the activity is not an
            // ExportConfigurationActivity.
            ExportConfigurationActivity exportActivity = (ExportConfigurationActivity) target;
            // Only verifies that the component exists; nothing is injected.
            component.getClass();
        }

    }
}
