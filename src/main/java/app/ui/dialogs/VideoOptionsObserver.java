/*
 * Forwards config update events from the event bus to the video options dialog as its side margin
 * setting. It also hands the subscription's disposable to that dialog so the dialog can dispose
 * it.
 */
package app.ui.dialogs;

import app.bus.events.ConfigEvent;
import app.bus.events.ConfigUpdateEvent;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observer;

public final class VideoOptionsObserver implements Observer {

    public final VideoOptionsDialogFragment owner;

    public VideoOptionsObserver(VideoOptionsDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable e) {
    }

    @Override
    public final void onNext(Object event) {
        // Every bus event is cast to ConfigEvent, so any other event type throws
        // ClassCastException here.
        ConfigEvent configEvent = (ConfigEvent) event;
        if (configEvent instanceof ConfigUpdateEvent) {
            ConfigUpdateEvent configUpdateEvent = (ConfigUpdateEvent) configEvent;
            owner.updateSideMargins(configUpdateEvent.enabled);
        }
    }

    @Override
    public final void onSubscribe(Disposable d) {
        owner.subscription = d;
    }
}
