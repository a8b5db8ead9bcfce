/*
 * A thread-safe container that holds disposables and disposes all of them together. Each public
 * method checks the volatile disposed flag once without a lock, then again inside
 * synchronized(this); the set is only read or changed while holding that lock. add, remove and
 * size work on the set in place, while dispose detaches the whole set under the lock and then
 * disposes its members outside it. Once dispose has run, add disposes whatever is passed in, and
 * remove, delete and size report nothing.
 */
package app.disposable;

import rxutil.DisposableSet;
import rxutil.ExceptionUtils;
import util.InternalUtils;

import io.reactivex.rxjava3.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Hash set of held disposables, created on the first successful add; it is null before that
     * and again after dispose.
     */
    public DisposableSet<Disposable> disposables;

    /**
     * Volatile so the unlocked fast-path checks see a dispose made on another thread; it only ever
     * changes from false to true.
     */
    public volatile boolean disposed;

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public boolean add(Disposable disposable) {
        Objects.requireNonNull(disposable, "disposable is null");
        // The check is repeated inside the lock because dispose may run between the unlocked read
        // and acquiring the monitor.
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    DisposableSet<Disposable> set = disposables;
                    if (set == null) {
                        set = new DisposableSet<>();
                        // power-of-two capacity (16) with a 0.75 load factor
                        int capacity = 1 << 32 - Integer.numberOfLeadingZeros(15);
                        set.mask = capacity - 1;
                        set.maxSize = (int) (0.75F * capacity);
                        set.keys = new Object[capacity];
                        disposables = set;
                    }
                    set.add(disposable);
                    return true;
                }
            }
        }
        // Reached only when the container is already disposed, so the caller's disposable is
        // disposed at once instead of being kept.
        disposable.dispose();
        return false;
    }

    @Override
    public boolean remove(Disposable disposable) {
        Objects.requireNonNull(disposable, "disposable is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (!disposed) {
                DisposableSet<Disposable> set = disposables;
                if (set != null) {
                    Object[] keys = set.keys;
                    int mask = set.mask;
                    // golden-ratio hash, then linear probing
                    int hash = disposable.hashCode() * -1640531527;
                    // XOR-ing the high half into the low half lets the mask use bits from the
                    // whole product; with a mask of 15 only the low four bits pick the slot.
                    int pos = (hash ^ hash >>> 16) & mask;
                    Object current = keys[pos];
                    if (current != null) {
                        if (!current.equals(disposable)) {
                            do {
                                pos = pos + 1 & mask;
                                current = keys[pos];
                                // An empty slot ends the probe chain, so the item is not in the
                                // set.
                                if (current == null) {
                                    return false;
                                }
                            } while (!current.equals(disposable));
                            set.removeEntry(pos, mask, keys);
                        } else {
                            set.removeEntry(pos, mask, keys);
                        }
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean delete(Disposable disposable) {
        // Only a disposable that was actually removed gets disposed; one that was absent is left
        // running.
        if (remove(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public void dispose() {
        // Unlocked fast exit; the locked re-check below makes sure only one caller detaches and
        // disposes the set.
        if (disposed) {
            return;
        }
        DisposableSet<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            // The set is detached under the lock but disposed after leaving it, so dispose
            // callbacks never run while the monitor is held.
            set = disposables;
            disposables = null;
        }
        disposeAll(set);
    }

    public int size() {
        if (disposed) {
            return 0;
        }
        synchronized (this) {
            if (!disposed) {
                DisposableSet<Disposable> set = disposables;
                return set != null ? set.size : 0;
            }
        }
        return 0;
    }

    /**
     * Walks the raw key array; empty slots are null and fail the instanceof test. Every member is
     * disposed even if earlier ones throw, and failures are collected and rethrown afterwards.
     */
    public static void disposeAll(DisposableSet<Disposable> set) {
        if (set == null) {
            return;
        }
        List<Throwable> errors = null;
        for (Object o : set.keys) {
            if (o instanceof Disposable) {
                try {
                    ((Disposable) o).dispose();
                } catch (Throwable err) {
                    // Fatal errors are rethrown at once and stop the loop; other errors are kept
                    // for after it.
                    InternalUtils.rethrowIfFatal(err);
                    if (errors == null) {
                        errors = new ArrayList<>();
                    }
                    errors.add(err);
                }
            }
        }
        if (errors != null) {
            // A single failure is rethrown through ExceptionUtils.wrapOrRuntime, and two or more
            // are bundled into one CompositeException.
            if (errors.size() == 1) {
                throw ExceptionUtils.wrapOrRuntime(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }
}
