/*
 * Consumer with two uses chosen by kind: 0 sets the target as the click listener of the passed
 * View; any other kind adds the passed IOFileFilter to the OrFileFilter target.
 */
package app.config;

import android.view.View;

import java.util.function.Consumer;

import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.OrFileFilter;

public final class ClickListenerBinder implements Consumer {

    public final int kind;
    public final Object target;

    public ClickListenerBinder(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                ((View) obj).setOnClickListener((View.OnClickListener) this.target);
                break;
            }

            // Here the roles flip: the target owns the list and the argument is what gets added to
            // it.
            default: {
                ((OrFileFilter) this.target).addFileFilter((IOFileFilter) obj);
            }
        }
    }
}
