/*
 * Adapts two kinds of target to a Consumer. Kind 0 toggles the visibility of each accepted View
 * through a ChartScreen. Other kinds forward to an IOConsumer via Commons IO Uncheck, which
 * rethrows an IOException as UncheckedIOException.
 */
package app.ui;

import android.view.View;

import java.util.function.Consumer;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.Uncheck;

public final class ConsumerAdapter implements Consumer {
    public final int kind;
    public final Object target;

    public ConsumerAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((ChartScreen) this.target).toggleView((View) obj);
                return;
            default:
                Uncheck.accept((IOConsumer) this.target, obj);
                return;
        }
    }
}
