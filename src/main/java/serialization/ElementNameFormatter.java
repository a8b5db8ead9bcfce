package serialization;

public final class ElementNameFormatter implements kotlin.jvm.functions.Function1 {

    /** An owner object for which this format closure is called. */
    public final O2.h0_2 owner;

    /**
     * Constructor
     *
     * @param pgsd owner object whose element names are formatted.
     */
    public ElementNameFormatter(final O2.h0_2 pgsd) {
        this.owner = pgsd;
    }

    @Override
    public final Object invoke(Object index) {
        // index must be a non-null Integer within owner.e. The result is that name, ": ", then
        // g(index).h().
        return this.owner.e[(Integer)index] + ": " + this.owner.g((Integer)index).h();
    }
}
