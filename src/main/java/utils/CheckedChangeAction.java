package utils;

import android.view.View;
import android.widget.CompoundButton;

import java.util.function.Consumer;

/**
 * Sets one checked-change listener on each CompoundButton a view query found; other views are
 * skipped. 0 is the only mode used.
 */
public final class CheckedChangeAction implements Consumer<View> {

    public final CompoundButton.OnCheckedChangeListener listener;
    public final int mode;

    public CheckedChangeAction(CompoundButton.OnCheckedChangeListener listener, int mode) {
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public final void accept(View view) {
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setOnCheckedChangeListener(listener);
        }
    }
}
