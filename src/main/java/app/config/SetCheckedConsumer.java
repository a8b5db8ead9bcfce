/*
 * Sets a fixed checked state. Each view must implement Checkable, or the cast throws
 * ClassCastException. Query.setChecked applies it to every result.
 */
package app.config;

import android.view.View;
import android.widget.Checkable;

import java.util.function.Consumer;

public final class SetCheckedConsumer implements Consumer {
    public final boolean checked;

    public SetCheckedConsumer(boolean checked) {
        this.checked = checked;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ((Checkable) ((View) obj)).setChecked(this.checked);
    }
}
