/*
 * Holds a screen-height helper and three shortcuts for subscribing when an upstream is a
 * ThrowingSupplier. Each subscribe method calls the supplier once and completes the observer at
 * once on a null value. Otherwise it maps the value to a Completable, Maybe or Single source and
 * subscribes the observer to it, adapting Maybe and Single sources to a plain Observer. True means
 * the observer has been handled; false means the upstream was not a ThrowingSupplier and nothing
 * was done, so the caller must subscribe the usual way.
 */
package app.reactive2;

import app.rx.observable.SourceObservable;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.MaybeSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.SingleSource;

import functional.Mapper;
import functional.ThrowingSupplier;

import android.util.DisplayMetrics;

import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

import reactive.single.SingleToObservable;

import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;

import util.InternalUtils;

public final class ReactiveUtils {
    public static int getScreenHeight(FragmentActivity activity) {
        // The height is read in pixels from the default display's metrics.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static boolean subscribeCompletableScalar(Object callable, Mapper mapper, CompletableObserver s) {
        if (callable instanceof ThrowingSupplier) {
            ThrowingSupplier c = (ThrowingSupplier) callable;
            Object t;
            CompletableSource ms;

            try {
                t = c.get();
                if (t != null) {
                    t = mapper.apply(t);
                    Objects.requireNonNull(t, "The mapper returned a null CompletableSource");
                    ms = (CompletableSource) t;
                } else ms = null;
            } catch (Throwable throwable) {
                // Fatal errors are rethrown. Others, including a null from the mapper, reach the
                // observer as an error and still count as handled.
                InternalUtils.rethrowIfFatal(throwable);
                EmptyDisposable.error(throwable, s);
                return true;
            }

            // Subscription happens outside the try, so an exception thrown while subscribing goes
            // to the caller instead of reaching s.
            if (ms == null) EmptyDisposable.complete(s);
            else ms.subscribe(s);
            return true;
        }

        return false;
    }

    public static boolean subscribeMaybeScalar(Object callable, Mapper mapper, Observer observer) {
        if (callable instanceof ThrowingSupplier) {
            ThrowingSupplier c = (ThrowingSupplier) callable;
            Object t;
            MaybeSource ms;

            try {
                t = c.get();
                if (t != null) {
                    t = mapper.apply(t);
                    Objects.requireNonNull(t,"The mapper returned a null MaybeSource");
                    ms = (MaybeSource) t;
                } else ms = null;
            } catch (Throwable throwable) {
                InternalUtils.rethrowIfFatal(throwable);
                EmptyDisposable.error(throwable, observer);
                return true;
            }

            // Maybe results are wrapped in UpstreamObserver so that a plain Observer can receive
            // them.
            if (ms == null) EmptyDisposable.complete(observer);
            else ms.subscribe(new SourceObservable.UpstreamObserver<>(observer));
            return true;
        }

        return false;
    }

    public static boolean subscribeSingleScalar(Object callable, Mapper mapper, Observer observer) {
        if (callable instanceof ThrowingSupplier) {
            ThrowingSupplier c = (ThrowingSupplier) callable;
            Object t;
            SingleSource ms;

            try {
                t = c.get();
                if (t != null) {
                    t = mapper.apply(t);
                    Objects.requireNonNull(t,"The mapper returned a null SingleSource");
                    ms = (SingleSource) t;
                } else ms = null;
            } catch (Throwable throwable) {
                InternalUtils.rethrowIfFatal(throwable);
                EmptyDisposable.error(throwable, observer);
                return true;
            }

            // Single results reach the Observer through FromSingleObserver.
            if (ms == null) EmptyDisposable.complete(observer);
            else ms.subscribe(new SingleToObservable.FromSingleObserver<>(observer));
            return true;
        }

        return false;
    }
}
