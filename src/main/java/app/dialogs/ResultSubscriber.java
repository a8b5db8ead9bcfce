package app.dialogs;

import app.config.SystemCompat;
import app.dialog.LiveStreamDialog;
import app.disposable.Disposable;
import app.events.ConfigEvent;
import app.events.ConfigUpdateEvent;

import reactive.Observer;

/**
 * 通用 Observer
 */
public final class ResultSubscriber implements Observer {
    /**
     * Type 0 serves a LowerThirdDialog and every other type serves a LiveStreamDialog. owner must
     * be of the matching class.
     */
    public final int type;
    public final androidx.fragment.app.i_2 owner;

    public ResultSubscriber(androidx.fragment.app.i_2 owner, int type) {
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
        switch (type) {
            case 0:
                break;
            default:
                LiveStreamDialog liveStreamDialog = (LiveStreamDialog) owner;
                // Keeps the subscription on the dialog.
                liveStreamDialog.disposable = d;
        }
    }

    @Override
    public final void onNext(Object o) {
        switch (type) {
            case 0:
                Integer resId = (Integer) o;
                LowerThirdDialog dialog = (LowerThirdDialog) owner;
                dialog.picker.onPicked(resId);

                // Stores the resource entry name, not the numeric id.
                String imageName = dialog.getResources().getResourceEntryName(resId);
                SystemCompat.saveString(dialog.repository.prefs, "lower_third_drawable_name", imageName);
                return;

            default:
                ConfigEvent configEvent = (ConfigEvent) o;
                // Other ConfigEvent subtypes are ignored.
                if (configEvent instanceof ConfigUpdateEvent) {
                    LiveStreamDialog liveStreamDialog = (LiveStreamDialog) owner;
                    ConfigUpdateEvent value = (ConfigUpdateEvent) configEvent;
                    liveStreamDialog.applyConfig(value.config);
                }

        }

    }

    @Override
    public final void onError(Throwable e) {
        // Errors are printed only for type 0. All other types swallow them.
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
        // Completion has no effect for any type.
        int i = type;
    }
}
