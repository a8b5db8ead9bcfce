/*
 * Reacts to the single Long from an RxJava Single by making the dialog_exit view visible. The
 * subscription joins the activity's compositeDisposable, so disposing that composite cancels a
 * pending emission. Errors only print their stack trace.
 */
package obtetec.poc_3dinnotech.activity;

import android.view.View;

import obtetec.poc_3dinnotech.R;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.SingleObserver;

public final class ViewHideObserver implements SingleObserver<Long> {
    public final MasterActivity activity;

    public ViewHideObserver(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        activity.compositeDisposable.add(disposable);
    }

    @Override
    public void onSuccess(Long aLong) {
        activity.findView(R.id.dialog_exit).setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
