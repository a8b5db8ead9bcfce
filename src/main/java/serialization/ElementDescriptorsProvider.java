package serialization;

import kotlin.jvm.functions.Function0;

public final class ElementDescriptorsProvider implements Function0 {

    /** The number of element descriptors to build */
    public final int index;

    /** The prefix of the element serial names */
    public final String pluginId;

    /** The descriptor whose element names are used */
    public final O2.w_2 source;

    /**
     * Constructor
     *
     * @param count number of element descriptors to build
     * @param pluginId prefix of the element serial names
     * @param pgsd descriptor whose element names are used
     */
    public ElementDescriptorsProvider(final int count, final String pluginId, final O2.w_2 pgsd) {
        // The count is kept in the field named index. It must not exceed source.e.length.
        this.index = count;
        this.pluginId = pluginId;
        this.source = pgsd;
    }

    @Override
    public final Object invoke() {
        M2.f_2[] arr = new M2.f_2[this.index];
        for (int i=0; i<this.index; i++) {
            // Names are pluginId, a dot, then the element name. For example, "p" and "x" give
            // "p.x".
            arr[i] = M2.m_2.c(this.pluginId + "." + this.source.e[i], M2.o_2.d_2.a, new M2.f_2[0], new M2.l());
        }
        return arr;
    }
}
