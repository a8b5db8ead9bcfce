package app.register;

import app.api.ApiUrls;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import obtetec.common.model.entities.registrationWithSmsVerification.RegistrationWithSmsVerificationRequestBody;
import obtetec.poc_3dinnotech.viewmodel.register.RegisterViewModel;

/**
 * Receives the ticks of the register screen's registration polling. Every tick goes to
 * elapsedTicks; the first one sends the registration, whose reply goes to licenseInfo and whose
 * error text goes to errorMessage.
 */
public final class RegistrationSubmitter implements Consumer<Long> {
    public final RegisterViewModel viewModel;
    public final RegistrationWithSmsVerificationRequestBody request;

    public RegistrationSubmitter(RegisterViewModel viewModel, RegistrationWithSmsVerificationRequestBody request) {
        this.viewModel = viewModel;
        this.request = request;
    }

    @Override
    public void accept(Long tick) {
        RegisterViewModel viewModel = this.viewModel;
        viewModel.elapsedTicks.postValue(tick);
        if (tick != 0L) {
            return;
        }
        viewModel.disposables.add(viewModel.repository.registerWithSms(ApiUrls.getBaseUrl() + "/masterRegistrationWithSmsVerification", request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccessful() && response.body() != null) {
                        viewModel.licenseInfo.postValue(response.body());
                    } else {
                        viewModel.errorMessage.postValue(ApiUrls.parseError(response.errorBody()).getMessage());
                    }
                }, error -> viewModel.errorMessage.postValue(error.getMessage())));
    }
}
