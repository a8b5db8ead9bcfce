/*
 * One Observer class serves two screens, chosen by type. Type 0 handles lower third picks on a
 * LowerThirdDialog, and any other type passes config events to a LiveStreamDialog. The owner must
 * be the matching dialog class, or the casts fail.
 */
package app.dialogs;

import app.config.SystemCompat;
import app.dialog.LiveStreamDialog;
import io.reactivex.rxjava3.disposables.Disposable;
import app.bus.events.ConfigEvent;
import app.bus.events.ConfigUpdateEvent;

import io.reactivex.rxjava3.core.Observer;

/**
 * 通用 Observer
 */
public final class ResultSubscriber implements Observer {
    public final int type;
    public final androidx.fragment.app.Fragment owner;

    public ResultSubscriber(androidx.fragment.app.Fragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    private final void ignoredCompletion() {
    }

    private final void ignoredAction() {
    }

    private final void ignoredError(Throwable e) {
    }

    private final void ignoredSubscription(Disposable disposable) {
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // Only non-zero types store the disposable on the live stream dialog; type 0 ignores it.
        switch (type) {
            case 0:
                break;
            default:
                LiveStreamDialog liveStreamDialog = (LiveStreamDialog) owner;
                liveStreamDialog.disposable = d;
        }
    }

    @Override
    public final void onNext(Object o) {
        switch (type) {
            case 0:
                // For type 0 each item is a drawable resource id: images are generated first, then
                // the resource entry name is saved.
                Integer resId = (Integer) o;
                LowerThirdDialog dialog = (LowerThirdDialog) owner;
                dialog.picker.generateLowerThirdImages(resId);

                String imageName = dialog.getResources().getResourceEntryName(resId);
                SystemCompat.saveString(dialog.repository.prefs, "lower_third_drawable_name", imageName);
                return;

            default:
                // Other ConfigEvent subtypes are ignored; only update events pass their enabled
                // value to the dialog.
                ConfigEvent configEvent = (ConfigEvent) o;
                if (configEvent instanceof ConfigUpdateEvent) {
                    LiveStreamDialog liveStreamDialog = (LiveStreamDialog) owner;
                    ConfigUpdateEvent value = (ConfigUpdateEvent) configEvent;
                    liveStreamDialog.applyConfig(value.enabled);
                }

        }

    }

    @Override
    public final void onError(Throwable e) {
        // Errors are printed for type 0 and dropped for every other type.
        switch (type) {
            case 0:
                e.printStackTrace();
                return;
            default:
                return;

        }
    }

    @Override
    public final void onComplete() {
        // Completion does nothing for any type.
        int i = type;
    }
}
