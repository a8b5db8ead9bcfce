package app.rx.observable;

import z1.h_2;
import z1.i_2;
import z1.j_2;

/**
 * The cast converts no values: it widens the type and hands subscribers straight to the source.
 */
public final class ObservableCast<T> extends h_2<Object> {
    public final j_2<Object> source;

    public ObservableCast(j_2<T> source) {
        this.source = (j_2<Object>) source;
    }

    @Override
    public final void c(i_2<? super Object> observer) {

        source.a(observer);
    }
}
