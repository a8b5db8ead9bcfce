package mastercallbacks;

import functional.Consumer2;
import obtetec.poc_3dinnotech.viewmodel.master.MasterViewModel;
import retrofit2.Response;

/**
 * The answer to MasterViewModel.requestExport, the removal of the exports after a licence change
 * (name is the new plan's name). Once the server has removed them, the exports that are left are
 * loaded again into the view model.
 */
public final class ExportConsumer implements Consumer2<Object> {
    public final MasterViewModel viewModel;
    public final String name;

    public ExportConsumer(MasterViewModel viewModel, String name) {
        this.viewModel = viewModel;
        this.name = name;
    }

    @Override
    public void accept(Object result) {
        Response response = (Response) result;
        // A failed call leaves the loaded exports as they are.
        if (response.isSuccessful()) {
            viewModel.loadExports();
        }
    }
}
