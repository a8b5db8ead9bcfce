/*
 * On each emission from the observed stream, asks the Facebook Graph API for the live_views field
 * of the activity's current stream object and hands the asynchronous result to LiveViewsCallback.
 * The subscription handle is stored in the activity's cameraOptionIcon field.
 */
package obtetec.poc_3dinnotech.activity;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observer;

public final class LiveViewsObserver implements Observer {

    public final MasterActivity activity;

    public LiveViewsObserver(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        activity.cameraOptionIcon = disposable;
    }

    @Override
    public final void onNext(Object value) {

        // Emissions are ignored while isModeFour() is true or hasFacebookExport() is false.
        if (activity.isModeFour() || !activity.hasFacebookExport()) {
            return;
        }

        GraphRequest request;
        // The path is the stream name with a leading slash, so stream name "123" gives "/123"; the
        // request uses the current access token.
        request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + activity.streamName,
                new LiveViewsCallback(activity)
        );

        Bundle parameters = new Bundle();
        parameters.putString("fields", "live_views");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public final void onError(Throwable throwable) {
    }

    @Override
    public final void onComplete() {
    }
}
