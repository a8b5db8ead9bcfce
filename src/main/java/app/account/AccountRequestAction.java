package app.account;

import functional.Consumer2;

import app.license.LoginRequest;
import app.remote.ApiService;

import java.io.IOException;
import java.nio.file.Path;

import org.apache.commons.io.filefilter.SizeFileFilter;
import org.apache.commons.io.function.IOSupplier;

import api.ApiUrls;
import app.media.ProtoMapper;

/**
 * Holds two roles: as a Consumer2, first is the AccountViewModel and second the LoginRequest; as
 * an IOSupplier, first is a SizeFileFilter and second a Path.
 */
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
        accountViewModel.loading.k(true);
        A1.a_2 compositeDisposable = accountViewModel.disposables;
        ApiService apiService = accountViewModel.repository;
        // Adding the subscription to the view model's disposables lets onCleared dispose it; each
        // response is handled by AccountCallback kind 0, errors by ProtoMapper.
        compositeDisposable.a(apiService.postImport(ApiUrls.baseUrl() + "/masterLoginHandlerPost", loginRequest).subscribeOn(X1.a_2.b).observeOn(y1.a_2.a()).subscribe(new AccountCallback(accountViewModel, 0), new ProtoMapper()));
    }

    @Override
    public Object get() throws IOException {
        return SizeFileFilter.a((SizeFileFilter) this.first, (Path) this.second);
    }
}
