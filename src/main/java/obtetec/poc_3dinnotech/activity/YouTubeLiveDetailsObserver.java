/*
 * On each emission, looks up the live-streaming details of the activity's active YouTube channel
 * broadcast through the API service held on the activity. The result is delivered asynchronously
 * to ResponseCallback2 with code 2. The subscription handle is stored in the activity's
 * connectivityHelper field.
 */
package obtetec.poc_3dinnotech.activity;

import java.util.ArrayList;

import app.model2.ExportType;
import app.settings.Export2;
import callbacks.ResponseCallback2;
import obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream.LiveBroadcastApi;
import obtetec.poc_3dinnotech.misc.RemoteConfig;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observer;

public final class YouTubeLiveDetailsObserver implements Observer {

    public final MasterActivity activity;

    public YouTubeLiveDetailsObserver(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        activity.connectivityHelper = disposable;
    }

    @Override
    public final void onNext(Object value) {

        // Skipped while isModeFour() is true or hasYoutubeChannel() is false.
        if (activity.isModeFour() || !activity.hasYoutubeChannel()) {
            return;
        }

        String videoId = null;

        ArrayList<Export2> streams = activity.getActiveStreams(null);
        // Takes the video id of the first active stream whose type is YOUTUBE_CHANNEL; if none
        // matches, videoId stays null.
        for (Export2 stream : streams) {
            if (stream.exportType == ExportType.YOUTUBE_CHANNEL) {
                videoId = stream.ytVideoId;
                break;
            }
        }

        LiveBroadcastApi service =  activity.ytStreamDialog;

        service.listVideos("liveStreamingDetails", videoId, RemoteConfig.getYtApiKey())
                .enqueue(new ResponseCallback2(activity, 2));
    }

    @Override
    public final void onError(Throwable throwable) {
    }

    @Override
    public final void onComplete() {
    }
}
