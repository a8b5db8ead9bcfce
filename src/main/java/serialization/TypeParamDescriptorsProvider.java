package serialization;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class TypeParamDescriptorsProvider implements Function0 {

    /** An owner object whose type parameter descriptors are collected. */
    public final O2.h0_2 owner;

    /**
     * Constructor
     *
     * @param pgsd owner object whose type parameter descriptors are collected.
     */
    public TypeParamDescriptorsProvider(final O2.h0_2 pgsd) {
        this.owner = pgsd;
    }

    @Override
    public final Object invoke() {
        O2.D_2 serializer = this.owner.b;
        // Stays null when owner.b or its array is null, so O2.b0_2.b then receives null rather
        // than an empty list.
        ArrayList typeParamArray = null;
            if (serializer != null) {
                K2.b_2[] arr = serializer.typeParametersSerializers();
                if (arr != null) {
                    // One descriptor per serializer, kept in the serializers' order.
                    typeParamArray = new ArrayList<>(arr.length);
                    for (K2.b_2 anArr : arr) {
                        typeParamArray.add(anArr.getDescriptor());
                    }
                }
            }
        return O2.b0_2.b(typeParamArray);
    }
}
