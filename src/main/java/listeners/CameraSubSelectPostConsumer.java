/*
 * Posts a DeferredAction with code 6 onto the given CameraSubSelectButton's own view queue, so
 * that it runs later on the UI thread.
 */
package listeners;

import android.view.View;

import java.util.function.Consumer;

import app.dialogs.DeferredAction;
import obtetec.poc_3dinnotech.views.CameraSubSelectButton;

public final class CameraSubSelectPostConsumer implements Consumer {
    @Override
    public final void accept(final Object target) {
        ((CameraSubSelectButton) target).post(new DeferredAction((View) target, 6));
    }
}
