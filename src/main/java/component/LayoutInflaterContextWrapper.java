/*
 * Context wrapper tied to a fragment's lifecycle that hands out its own LayoutInflater, cloned
 * from a base inflater so that inflated views get this wrapper as their context. The clone is
 * built on the first layout_inflater request and then reused, while all other service names pass
 * through to the base context. A lifecycle observer clears both inflaters when the fragment
 * reaches ON_DESTROY, and a later request then rebuilds them from the base context.
 */
package component;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Objects;

public final class LayoutInflaterContextWrapper extends ContextWrapper {
    /**
     * baseInflater is the source for cloning; inflater is the clone bound to this wrapper.
     */
    public LayoutInflater baseInflater, inflater;

    public LayoutInflaterContextWrapper(Context context, Fragment fragment) {
        // requireNonNull throws NullPointerException right away for a null context.
        super(Objects.requireNonNull(context));
        // On ON_DESTROY both cached inflaters are dropped, so the wrapper stops holding them once
        // the fragment is gone.
        LifecycleEventObserver observer = new LifecycleEventObserver() {
            @Override
            public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    LayoutInflaterContextWrapper layoutInflaterContextWrapper = LayoutInflaterContextWrapper.this;
                    layoutInflaterContextWrapper.baseInflater = null;
                    layoutInflaterContextWrapper.inflater = null;
                }
            }
        };
        // No base inflater yet; getSystemService fetches one from the base context on first use.
        this.baseInflater = null;
        fragment.getLifecycle().addObserver(observer);
    }

    @Override
    public Object getSystemService(String name) {
        // Only the layout_inflater service is intercepted.
        if (!"layout_inflater".equals(name)) {
            return getBaseContext().getSystemService(name);
        }
        if (this.inflater == null) {
            if (this.baseInflater == null) {
                this.baseInflater = (LayoutInflater) getBaseContext().getSystemService("layout_inflater");
            }
            // cloneInContext binds the clone to this wrapper, so views it inflates get the wrapper
            // as their context; the cached clone is returned on later calls.
            this.inflater = this.baseInflater.cloneInContext(this);
        }
        return this.inflater;
    }

    public LayoutInflaterContextWrapper(LayoutInflater inflater, Fragment fragment) {
        super(Objects.requireNonNull(inflater.getContext()));
        LifecycleEventObserver observer = new LifecycleEventObserver() {
            @Override
            public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    LayoutInflaterContextWrapper layoutInflaterContextWrapper = LayoutInflaterContextWrapper.this;
                    layoutInflaterContextWrapper.baseInflater = null;
                    layoutInflaterContextWrapper.inflater = null;
                }
            }
        };
        // The caller's inflater becomes the clone source; after ON_DESTROY clears it, a later
        // request fetches a new one from the base context instead.
        this.baseInflater = inflater;
        fragment.getLifecycle().addObserver(observer);
    }
}
