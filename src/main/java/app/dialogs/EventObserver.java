/*
 * Reacts to items from an RxJava stream in one of two ways chosen by an integer kind. Kind 0
 * treats the owner as a SetupDialogFragment and applies the margin mode carried by each
 * ConfigUpdateEvent. Any other kind treats the owner as a MasterActivity and asks for the Twitch
 * stream list on every item. onSubscribe hands the subscription's Disposable to the owner so it
 * can be disposed later; errors and completion are ignored.
 */
package app.dialogs;

import twitch.ResponseCallback;

import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.Disposable;
import app.bus.events.ConfigEvent;
import app.bus.events.ConfigUpdateEvent;

import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.misc.RemoteConfig;

public final class EventObserver implements Observer<Object> {

    public final int kind;
    public final Object owner;

    public EventObserver(Object object, int n) {
        this.kind = n;
        this.owner = object;
    }

    private void discardEvent() {
    }

    private void discardSignal() {
    }

    private void logError(Throwable throwable) {
    }

    private void reportError(Throwable throwable) {
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable throwable) {
    }

    @Override
    public final void onNext(Object object) {
        int n = this.kind;
        Object object2 = this.owner;
        switch (n) {
            case 0: {
                // Every item is cast to ConfigEvent, so a different item type on this stream
                // throws ClassCastException; other ConfigEvent subtypes are skipped.
                ConfigEvent configEvent = (ConfigEvent) object;
                if (configEvent instanceof ConfigUpdateEvent) {
                    ((SetupDialogFragment) object2).applyMarginMode(((ConfigUpdateEvent) configEvent).enabled);
                }
                return;
            }
            default: {
                MasterActivity activity = (MasterActivity) object2;
                // The item value is ignored here; the guard skips the call while a request is
                // still running or when Twitch is not connected, so items do not stack up
                // overlapping requests.
                if (!activity.isTwitchRequestRunning() && activity.isTwitchConnected()) {
                    // The token is sent with the "Bearer " prefix, and enqueue returns at once,
                    // with the response handled later by a ResponseCallback bound to the activity.
                    activity.twitchApi.getStreams("Bearer " + activity.twitchToken, RemoteConfig.getTwitchClientId(), activity.broadcastUrl)
                            .enqueue(new ResponseCallback(activity));
                }
                return;
            }
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // SetupDialogFragment disposes the stored subscription in onDestroyView.
        switch (this.kind) {
            case 0:
                ((SetupDialogFragment) this.owner).disposable = disposable;
                return;
            default:
                ((MasterActivity) this.owner).exportsSwitchListener = disposable;
                return;
        }
    }
}
