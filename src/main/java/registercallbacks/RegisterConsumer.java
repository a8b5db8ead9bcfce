package registercallbacks;

import app.api.ApiUrls;
import functional.Consumer2;
import obtetec.poc_3dinnotech.viewmodel.register.RegisterViewModel;
import retrofit2.Response;

/**
 * The two sides of RegisterViewModel.register's request: kind 0 takes the response, kind 1 the
 * failure. Both end the submitting state first; a successful response sets registerResult, and
 * anything else posts the message as registerError.
 */
public final class RegisterConsumer implements Consumer2<Object> {
    public final RegisterViewModel viewModel;
    public final int kind;

    public RegisterConsumer(RegisterViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void accept(Object result) {
        viewModel.isSubmitting.postValue(Boolean.FALSE);
        switch (kind) {
            case 0: {
                Response response = (Response) result;
                if (response.isSuccessful()) {
                    viewModel.registerResult.postValue(Boolean.TRUE);
                } else {
                    viewModel.registerError.postValue(ApiUrls.parseError(response.errorBody()).getMessage());
                }
                return;
            }
            default: {
                Throwable throwable = (Throwable) result;
                throwable.printStackTrace();
                viewModel.registerError.postValue(throwable.getMessage());
                return;
            }
        }
    }
}
