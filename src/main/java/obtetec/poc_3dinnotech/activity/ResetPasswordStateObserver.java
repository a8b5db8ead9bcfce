package obtetec.poc_3dinnotech.activity;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

import app.account.AccountCallback;
import app.api.ApiUrls;
import auth.AccountType;
import helpers.TelephonyHelper;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import obtetec.common.model.entities.reset_password.ResetPasswordRequestBody;
import obtetec.poc_3dinnotech.viewmodel.reset_password.ResetPasswordViewModel;

/**
 * Once the backend has said how it sends the code, the reset asks it to send the code to the
 * e-mail address and phone of the form (masterResetByEmailWithSmsValidate); its answer (AccountCallback
 * kind 5) sends the user on to the code check.
 */
public final class ResetPasswordStateObserver implements Observer<AccountType> {
    public final ResetPasswordActivity activity;
    public final int kind;

    public ResetPasswordStateObserver(ResetPasswordActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onChanged(AccountType otpValidationType) {
        // Null is the state before the answer.
        if (otpValidationType != null) {
            ResetPasswordViewModel viewModel = activity.viewModel;
            ArrayList<String> hashes = new TelephonyHelper(activity).getAppSignatures();
            ResetPasswordRequestBody request = new ResetPasswordRequestBody(activity.binding.phoneInput.getText().toString(),
                    "+" + activity.binding.countryPicker.getFullNumber(), hashes.isEmpty() ? "" : hashes.get(0));
            viewModel.loading.setValue(Boolean.TRUE);
            viewModel.disposables.add(viewModel.apiService.resetPassword(ApiUrls.getBaseUrl() + "/masterResetByEmailWithSmsValidate", request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AccountCallback(viewModel, 5), error -> {
                        viewModel.loading.postValue(Boolean.FALSE);
                        viewModel.errorMessage.postValue(error.getMessage());
                    }));
        }
    }
}
