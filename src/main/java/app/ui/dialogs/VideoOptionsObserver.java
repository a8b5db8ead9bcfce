package app.ui.dialogs;

import app.events.ConfigEvent;
import app.events.ConfigUpdateEvent;

/**
 * Feeds EventBus events to the dialog. Only ConfigUpdateEvent acts, and errors and completion are
 * ignored.
 */
public final class VideoOptionsObserver implements z1.r_2 {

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
        // An event that is not a ConfigEvent throws ClassCastException here.
        ConfigEvent configEvent = (ConfigEvent) event;
        if (configEvent instanceof ConfigUpdateEvent) {
            ConfigUpdateEvent configUpdateEvent = (ConfigUpdateEvent) configEvent;
            owner.updateSideMargins(configUpdateEvent.expanded);
        }
    }

    @Override
    public final void onSubscribe(A1.b_2 d) {
        // Kept so the fragment can dispose it in onDestroyView.
        owner.subscription = d;
    }
}
