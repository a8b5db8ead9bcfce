package obtetec.poc_3dinnotech.activity;

import android.view.View;

import obtetec.poc_3dinnotech.R;

/**
 * When the Long result arrives, the media player and preview editor become visible. The
 * subscription goes to the activity's compositeDisposable.
 */
public final class ViewShowObserver implements z1.u_2<Long> {
    public final MasterActivity activity;

    public ViewShowObserver(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(A1.b_2 disposable) {
        activity.compositeDisposable.a(disposable);
    }

    @Override
    public void onSuccess(Long aLong) {
        activity.n(R.id.cl_media_player).o(View.VISIBLE);
        activity.n(R.id.preview_editor).o(View.VISIBLE);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
