package serialization;

import kotlin.jvm.functions.Function0;

public final class LazyProvider implements Function0 {

    /** Type of work being performed */
    public final int type;

    /** Owner Object */
    public final Object target;


    /**
     * Constructor
     *
     * @param reference the target to query
     * @param kind selects the work to perform
     */
    public LazyProvider(final Object reference, final int kind) {
        this.type = kind;
        this.target = reference;
    }

    @Override
    public final Object invoke() {
        M2.f_2[] arr;

        // Only type 0 treats target as O2.h0_2 and resolves its j value first. Every other type
        // casts target to androidx.lifecycle.Q_2.
        switch (type) {
            case 0:
                O2.h0_2 pgsd = (O2.h0_2)target;
                // pgsd.j must be an a2.h_2 whose value is an M2.f_2 array.
                arr = (M2.f_2[]) ((a2.h_2)pgsd.j).getValue();
                return O2.i0_2.a(pgsd, arr);

            default:
                return androidx.lifecycle.E_2.c((androidx.lifecycle.Q_2)target);
        }
    }
}
