package serialization;

import kotlin.jvm.functions.Function0;

public final class DescriptorLazy implements Function0 {

    /** serializer handed to the descriptor builder */
    public final O2.a0_2 serializer;

    /** serial name */
    public final String name;

    /**
     * Constructor
     *
     * @param name serial name of the built descriptor
     * @param serializer serializer handed to the descriptor builder
     */
    public DescriptorLazy(final String name, final O2.a0_2 serializer) {
        this.name = name;
        this.serializer = serializer;
    }

    /**
     * Each call passes the name, a fresh empty element array and a new O2.Z_2 wrapping the
     * serializer with 0.
     */
    @Override
    public final Object invoke() {
        M2.o_2.d_2 instance = M2.o_2.d_2.a;
        M2.f_2[] arr = new M2.f_2[0];
        O2.Z_2 serializerFactory = new O2.Z_2(this.serializer, 0);
        return M2.m_2.c(this.name, instance, arr, serializerFactory);
    }
}
