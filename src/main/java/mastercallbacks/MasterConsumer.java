package mastercallbacks;

import app.model.response.ExportResponse;
import functional.Consumer2;
import messages.Message;
import obtetec.poc_3dinnotech.viewmodel.master.MasterViewModel;
import retrofit2.Response;

/**
 * The results of MasterViewModel's requests: kind 0 takes the exports answer (loadExports), kind 1
 * the message check answer, and any other kind the message check's failure.
 */
public final class MasterConsumer implements Consumer2<Object> {
    public final MasterViewModel viewModel;
    public final int kind;

    public MasterConsumer(MasterViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void accept(Object result) {
        switch (kind) {
            case 0: {
                Response response = (Response) result;
                ExportResponse exportResponse = (ExportResponse) response.body();
                // A failed call or a null body posts nothing.
                if (response.isSuccessful() && exportResponse != null) {
                    viewModel.exports.postValue(exportResponse);
                    viewModel.items.postValue(exportResponse.getExports());
                }
                return;
            }
            case 1: {
                Response response = (Response) result;
                // With no waiting message the server answers without a body, and null is posted.
                viewModel.pageList.postValue(response.isSuccessful() ? (Message) response.body() : null);
                return;
            }
            default: {
                Throwable throwable = (Throwable) result;
                throwable.printStackTrace();
                // A failed check counts as no message.
                viewModel.pageList.postValue(null);
                return;
            }
        }
    }
}
