/*
 * Reports the result of an export test for one Export2 by posting it, paired with a pass flag, to
 * the view model's streamTestResult.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.util.Pair;

import app.export.api.ExportApiRequest;
import app.settings.Export2;

import org.json.JSONObject;

public final class ExportTestCallback implements ExportApiRequest.RequestListener2 {
    public final Export2 entry;
    public final ExportConfigurationViewModel viewModel;

    public ExportTestCallback(ExportConfigurationViewModel viewModel, Export2 entry) {
        this.viewModel = viewModel;
        this.entry = entry;
    }

    @Override
    public final void onResult(int status, JSONObject data) {
        ExportConfigurationViewModel vm = viewModel;
        // Any status other than 403 counts as passed, so a 404 or a 500 still gives true.
        vm.streamTestResult.postValue(new Pair<>(entry, status != 403));
    }

    /**
     * An error posts nothing, so observers see no result for that entry.
     */
    @Override
    public final void onError(String err) {
    }
}
