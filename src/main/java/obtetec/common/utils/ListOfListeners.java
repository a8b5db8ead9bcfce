/*
 * Keeps two weakly held listener sets, Consumers that receive a value and Runnables that take
 * none. Each set is created on first registration and wraps a WeakHashMap, so an entry goes away
 * once nothing else references its listener; the wrapper is synchronized so listeners can be added
 * and removed from several threads. fire(T) notifies the Consumers and then calls fire(), so
 * Runnables run on both paths, always after the Consumers.
 */
package obtetec.common.utils;

import android.util.Log;

import androidx.annotation.Keep;

import app.config.ValueUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

@Keep
public class ListOfListeners<T> {

    /**
     * Weak keys mean a lambda with no other strong reference can be garbage collected and silently
     * stop getting events, so callers must keep their own reference.
     */
    protected Set<androidx.core.util.Consumer<T>> mListeners;

    protected Set<Runnable> mListeners0;

    /**
     * Adds the sizes of both sets, counting 0 for a set that was never created.
     */
    public int count() {
        return (mListeners == null ? 0 : mListeners.size()) + (this.mListeners0 == null ? 0 : this.mListeners0.size());
    }

    public void fire(T t) {
        Set<androidx.core.util.Consumer<T>> listeners = this.mListeners;
        if (listeners != null) {
            ArrayList<androidx.core.util.Consumer<T>> arrayList;
            // copy under the set's lock so listeners can (un)register while firing
            synchronized (listeners) {
                arrayList = new ArrayList<>(this.mListeners);
            }
            for (androidx.core.util.Consumer<T> listener : arrayList) {
                try {
                    listener.accept(t);
                } catch (Throwable th) {
                    Log.e("ListOfListeners", "Listener threw exception", th);
                }
            }
        }
        fire();
    }

    public void registerListener(androidx.core.util.Consumer<T> listener) {
        synchronized (this) {
            // The lock on this makes two threads that register at once share one set instead of
            // each installing its own and losing the other's listener. A null listener still
            // creates the set but is not added.
            if (this.mListeners == null) {
                this.mListeners = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap()));
            }
        }
        if (listener != null) {
            this.mListeners.add(listener);
        }
    }

    public void registerListener(Runnable listener) {
        synchronized (this) {
            if (this.mListeners0 == null) {
                this.mListeners0 = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap()));
            }
        }
        if (listener != null) {
            this.mListeners0.add(listener);
        }
    }

    public void unregisterListener(androidx.core.util.Consumer<T> listener) {
        // Does nothing for a null listener or when ValueUtils finds the set empty, so
        // unregistering before any registration is harmless.
        if (!(listener == null || ValueUtils.isEmptyCollection(this.mListeners))) {
            this.mListeners.remove(listener);
        }
    }

    public void unregisterListener(Runnable mListeners0) {
        if (!(mListeners0 == null || ValueUtils.isEmptyCollection(this.mListeners0))) {
            this.mListeners0.remove(mListeners0);
        }
    }

    public void fire() {
        Set<Runnable> mListeners = this.mListeners0;
        if (mListeners != null) {
            ArrayList<Runnable> arrayList;
            synchronized (mListeners) {
                arrayList = new ArrayList<>(this.mListeners0);
            }
            for (Runnable listener : arrayList) {
                try {
                    listener.run();
                } catch (Throwable th) {
                    Log.e("ListOfListeners", "Listener threw exception", th);
                }
            }
        }
    }
}
