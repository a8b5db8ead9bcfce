/*
 * Holds weakly referenced Consumer2 listeners and a set of runnables. Each notify passes an object
 * to every listener and then runs every runnable. Listener storage is created lazily under this
 * object's lock. Each dispatch copies the set under the set's own lock, so listeners added during
 * a dispatch do not break iteration, and a listener or runnable that throws is logged and skipped.
 */
package app.config;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import functional.Consumer2;

public final class ListenerSet implements ViewBinding {
    /**
     * A synchronized set whose elements are WeakHashMap keys, so a listener with no other strong
     * reference can be collected and stop being notified.
     */
    public Object weakListeners;

    /**
     * Expected to hold a Set of Runnable; runRunnables does nothing while it is null.
     */
    public Object runnables;

    public final void addListener(final Consumer2 consumer2) {
        Set set;
        synchronized (this) {
            set = (Set) this.weakListeners;
            if (set == null) {
                set = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap()));
                this.weakListeners = set;
            }
        }
        // A null listener is ignored, but the set has already been created.
        if (consumer2 != null) {
            set.add(consumer2);
        }
    }

    public final void notifyListeners(final Object o) {
        final Set weakListeners = (Set) this.weakListeners;
        if (weakListeners != null) {
            List<Consumer2> list;
            // Collections.synchronizedSet locks on itself, so this block keeps concurrent adds out
            // while the copy is made.
            synchronized (weakListeners) {
                list = new ArrayList<Consumer2>((Set<Consumer2>) this.weakListeners);
            }
            for (final Consumer2 consumer2 : list) {
                try {
                    consumer2.accept(o);
                }
                catch (Throwable t) {
                    Log.e("ListOfListeners", "Listener threw exception", t);
                }
            }
        }
        // Runnables run after the listeners on every notify, even when no listener set exists yet.
        this.runRunnables();
    }

    public final void runRunnables() {
        final Set<Runnable> runnables = (Set<Runnable>) this.runnables;
        if (runnables != null) {
            List<Runnable> list;
            synchronized (runnables) {
                list = new ArrayList<Runnable>((Set<Runnable>) this.runnables);
            }
            final Iterator<Runnable> iterator = list.iterator();
            while (iterator.hasNext()) {
                final Runnable runnable = iterator.next();
                try {
                    runnable.run();
                }
                catch (Throwable t) {
                    Log.e("ListOfListeners", "Listener threw exception", t);
                }
            }
        }
    }

    // The first field also holds the root layout when this object serves as a view binding
    @Override
    public final View getRoot() {
        RelativeLayout root = (RelativeLayout) this.weakListeners;
        return root;
    }
}
