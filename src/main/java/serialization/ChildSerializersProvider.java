package serialization;

import kotlin.jvm.functions.Function0;

public final class ChildSerializersProvider implements Function0 {

    /** An owner object whose child serializers are returned. */
    public final O2.h0_2 owner;

    /**
     * Constructor
     *
     * @param pgsd owner object whose child serializers are returned.
     */
    public ChildSerializersProvider(final O2.h0_2 pgsd) {
        this.owner = pgsd;
    }

    @Override
    public final Object invoke() {
        O2.D_2 serializer = this.owner.b;
        // When owner.b is null, or it returns a null array, O2.j0_2.a is returned instead of null.
        if (serializer != null) {
            final K2.b_2[] arr = serializer.childSerializers();
            if (arr != null) {
                return arr;
            }
        }
        return O2.j0_2.a;
    }
}
