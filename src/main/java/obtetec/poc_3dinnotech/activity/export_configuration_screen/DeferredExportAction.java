/*
 * Carries two deferred actions in two untyped fields. As an OnDoneListener, kind picks which save
 * method runs on the activity held in first, with the Export2 in second. As an IOSupplier, first
 * and second are a function and a supplier.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import java.io.IOException;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;

import app.settings.Export2;

public final class DeferredExportAction implements ExportConfigurationViewModel.OnDoneListener, IOSupplier {
    public final int kind;
    public final Object first;
    public final Object second;

    public DeferredExportAction(int kind, Object obj, Object obj2) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public void onDone() {
        switch (kind) {
            case 0 -> ((ExportConfigurationActivity) first).saveSrtExport((Export2) second, true);
            // Any kind other than 0 goes to the RTMP save.
            default -> ((ExportConfigurationActivity) first).saveRtmpExportAms((Export2) second, true);
        }
    }

    @Override
    public Object get() throws IOException {
        // Composing gives a supplier that applies the function to the supplier's result.
        return ((IOFunction) first).compose((IOSupplier) second).get();
    }
}
