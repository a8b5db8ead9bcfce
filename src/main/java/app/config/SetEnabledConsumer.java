/*
 * Sets a fixed enabled state on each view it receives; Query.setEnabled runs it over every result.
 */
package app.config;

import android.view.View;

import java.util.function.Consumer;

public final class SetEnabledConsumer implements Consumer {
    public final boolean enabled;

    public SetEnabledConsumer(boolean enabled) {
        this.enabled = enabled;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ((View) obj).setEnabled(this.enabled);
    }
}
