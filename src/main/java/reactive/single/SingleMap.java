/*
 * Single that subscribes a MapObserver to the source and passes each event through it.
 * Subscription and errors go downstream unchanged, while a success value is run through mapper
 * first. A mapper that throws or returns null turns that success into onError instead.
 */
package reactive.single;

import io.reactivex.rxjava3.functions.Function;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.exceptions.Exceptions;

import java.util.Objects;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;

public final class SingleMap<T, R> extends Single<R> {

    public final io.reactivex.rxjava3.functions.Function mapper;

    public final Single source;

    public SingleMap(Single single, io.reactivex.rxjava3.functions.Function mapper) {
        this.source = single;
        this.mapper = mapper;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super R> singleObserver) {
        MapObserver mapObserver =
                new MapObserver<>(singleObserver, this.mapper);
        this.source.subscribe(mapObserver);
    }

    public static final class MapObserver<T, R> implements SingleObserver<T> {

        public final SingleObserver<? super R> downstream;

        public final Function<? super T, ? extends R> mapper;

        public MapObserver(SingleObserver singleObserver, io.reactivex.rxjava3.functions.Function mapper) {
            this.downstream = singleObserver;
            this.mapper = mapper;
        }

        @Override
        public final void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            this.downstream.onSubscribe(disposable);
        }

        @Override
        public final void onSuccess(T t) {
            Object obj;
            try {
                // A null result becomes a NullPointerException here, so it is caught below and
                // reported downstream like any other mapper failure.
                obj = this.mapper.apply(t);
                Objects.requireNonNull(obj, "The mapper function returned a null value.");
            } catch (Throwable th) {
                // Fatal errors such as VirtualMachineError are rethrown rather than sent
                // downstream.
                Exceptions.throwIfFatal(th);
                onError(th);
                return;
            }
            // Reached only when mapper returned a non-null value, so downstream never gets both
            // onSuccess and onError from one result.
            this.downstream.onSuccess((R) obj);
        }
    }
}
