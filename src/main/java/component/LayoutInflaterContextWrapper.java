package component;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.i_2;
import androidx.lifecycle.j_2;
import androidx.lifecycle.l;
import androidx.lifecycle.n_2;

import java.util.Objects;

/**
 * Context that hands out a layout inflater cloned onto this wrapper; both inflater fields are
 * cleared once the fragment lifecycle reports ON_DESTROY.
 */
public final class LayoutInflaterContextWrapper extends ContextWrapper {
    public LayoutInflater baseInflater, inflater;

    public LayoutInflaterContextWrapper(Context context, i_2 fragment) {
        super(Objects.requireNonNull(context));
        l observer = new l() {
            @Override
            public final void onStateChanged(n_2 source, j_2.a_2 event) {
                if (event == j_2.a_2.ON_DESTROY) {
                    LayoutInflaterContextWrapper layoutInflaterContextWrapper = LayoutInflaterContextWrapper.this;
                    layoutInflaterContextWrapper.baseInflater = null;
                    layoutInflaterContextWrapper.inflater = null;
                }
            }
        };
        this.baseInflater = null;
        fragment.getLifecycle().a(observer);
    }

    @Override
    public Object getSystemService(String name) {
        // Only the layout inflater service is intercepted; every other name goes to the base
        // context.
        if (!"layout_inflater".equals(name)) {
            return getBaseContext().getSystemService(name);
        }
        // The clone is made once and reused; after destroy clears it, the next request builds a
        // new one.
        if (this.inflater == null) {
            if (this.baseInflater == null) {
                this.baseInflater = (LayoutInflater) getBaseContext().getSystemService("layout_inflater");
            }
            this.inflater = this.baseInflater.cloneInContext(this);
        }
        return this.inflater;
    }

    public LayoutInflaterContextWrapper(LayoutInflater inflater, i_2 fragment) {
        super(Objects.requireNonNull(inflater.getContext()));
        l observer = new l() {
            @Override
            public final void onStateChanged(n_2 source, j_2.a_2 event) {
                if (event == j_2.a_2.ON_DESTROY) {
                    LayoutInflaterContextWrapper layoutInflaterContextWrapper = LayoutInflaterContextWrapper.this;
                    layoutInflaterContextWrapper.baseInflater = null;
                    layoutInflaterContextWrapper.inflater = null;
                }
            }
        };
        // Starts from the given inflater instead of asking the base context for one.
        this.baseInflater = inflater;
        fragment.getLifecycle().a(observer);
    }
}
