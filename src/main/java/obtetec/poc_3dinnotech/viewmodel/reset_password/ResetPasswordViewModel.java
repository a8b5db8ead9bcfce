package obtetec.poc_3dinnotech.viewmodel.reset_password;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import base.BaseViewModel;

import data.Repository;

/**
 * Repository handling is delegated to BaseViewModel. isSent starts false until something sets it.
 */
public class ResetPasswordViewModel extends BaseViewModel
{
    public final MutableLiveData<Boolean> isSent = new MutableLiveData<>(Boolean.valueOf(false));
    public final LiveData<Boolean> isSentData = isSent;



    public ResetPasswordViewModel(Repository repository)
    {
        super(repository);
    }
}
