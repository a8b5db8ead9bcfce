package obtetec.poc_3dinnotech.activity;

import android.view.View;

import obtetec.poc_3dinnotech.R;

/**
 * When the Long result arrives, the exit dialog view is made visible. The subscription goes to the
 * activity's compositeDisposable.
 */
public final class ViewHideObserver implements z1.u_2<Long> {
    public final MasterActivity activity;

    public ViewHideObserver(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(A1.b_2 disposable) {
        activity.compositeDisposable.a(disposable);
    }

    @Override
    public void onSuccess(Long aLong) {
        activity.n(R.id.dialog_exit).o(View.VISIBLE);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
