/*
 * Pairs two objects for one of two jobs. accept uses them as an account view model and a login
 * request to start a login call, and get uses them as a size filter and a path.
 */
package app.account;

import functional.Consumer2;

import app.license.LoginRequest;
import app.remote.ApiService;

import java.io.IOException;
import java.nio.file.Path;

import org.apache.commons.io.filefilter.SizeFileFilter;
import org.apache.commons.io.function.IOSupplier;

import app.api.ApiUrls;
import app.media.ProtoMapper;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public final class AccountRequestAction implements Consumer2, IOSupplier {
    public final Object first;
    public final Object second;

    public AccountRequestAction(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public void accept(Object obj) {
        AccountViewModel accountViewModel = (AccountViewModel) this.first;
        LoginRequest loginRequest = (LoginRequest) this.second;
        accountViewModel.loading.postValue(true);
        CompositeDisposable compositeDisposable = accountViewModel.disposables;
        ApiService apiService = accountViewModel.repository;
        // The request runs on the io scheduler, and its result arrives on the main thread at
        // AccountCallback kind 0, which posts the licence. Errors go to ProtoMapper. Adding the
        // subscription to disposables lets onCleared cancel it.
        compositeDisposable.add(apiService.postImport(ApiUrls.baseUrl() + "/masterLoginHandlerPost", loginRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AccountCallback(accountViewModel, 0), new ProtoMapper()));
    }

    @Override
    public Object get() throws IOException {
        // The filter is given the path with null attributes, and its FileVisitResult is returned.
        return ((SizeFileFilter) this.first).accept((Path) this.second, null);
    }
}
