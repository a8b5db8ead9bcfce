package app.errors;

import functional.Consumer2;
import obtetec.poc_3dinnotech.viewmodel.register.RegisterViewModel;

/**
 * The error side of an Rx subscription; kind picks what the failure changes:
 * 0 ends the loading state of the register screen's view model (target) after a failed request,
 * any other kind only logs the error, so an event stream's failure does not crash its screen.
 */
public final class ErrorConsumer implements Consumer2<Throwable> {
    public final int kind;
    public final Object target;

    public ErrorConsumer(int kind) {
        this(null, kind);
    }

    public ErrorConsumer(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Throwable throwable) {
        throwable.printStackTrace();
        switch (kind) {
            case 0:
                ((RegisterViewModel) target).loading.postValue(Boolean.FALSE);
                return;
            default:
                return;
        }
    }
}
