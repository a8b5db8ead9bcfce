package serialization;

import kotlin.jvm.functions.Function0;

public final class EnumDescriptorProvider implements Function0 {

    /** Enum serializer whose descriptor is returned */
    public final O2.y_2 source;

    /** Parameter used as serial name */
    public final String serialName;


    /**
     * Constructor
     *
     * @param enumToLoad serializer holding the enum values and an optional descriptor
     * @param name as serial name
     */
    public EnumDescriptorProvider(final O2.y_2 enumToLoad, final String name) {
        this.source = enumToLoad;
        this.serialName = name;
    }

    @Override
    public final Object invoke() {
        O2.h0_2 descriptor = this.source.b;
        // A descriptor already held in source.b is returned as is, and serialName is then ignored.
        if (descriptor == null) {
            // build a descriptor with one element per enum constant
            descriptor = new O2.w_2(this.serialName, this.source.a.length);
            for (Enum constant : this.source.a) {
                descriptor.j(constant.name(), false);
            }
        }
        return descriptor;
    }
}
