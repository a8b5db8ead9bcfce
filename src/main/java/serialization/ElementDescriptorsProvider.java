package serialization;

import kotlin.jvm.functions.Function0;

public final class ElementDescriptorsProvider implements Function0 {

    /** The number of element descriptors to build */
    public final int index;

    /** The prefix of the element serial names */
    public final String pluginId;

    /** The descriptor whose element names are used */
    public final kotlinx.serialization.internal.EnumDescriptor source;

    /**
     * Constructor
     *
     * @param count number of element descriptors to build
     * @param pluginId prefix of the element serial names
     * @param pgsd descriptor whose element names are used
     */
    public ElementDescriptorsProvider(final int count, final String pluginId, final kotlinx.serialization.internal.EnumDescriptor pgsd) {
        // The count is kept in the field named index. It must not exceed source.getElementsCount().
        this.index = count;
        this.pluginId = pluginId;
        this.source = pgsd;
    }

    @Override
    public final Object invoke() {
        kotlinx.serialization.descriptors.SerialDescriptor[] arr = new kotlinx.serialization.descriptors.SerialDescriptor[this.index];
        for (int i=0; i<this.index; i++) {
            // Names are pluginId, a dot, then the element name. For example, "p" and "x" give
            // "p.x".
            arr[i] = kotlinx.serialization.descriptors.SerialDescriptorsKt.buildSerialDescriptor(this.pluginId + "." + this.source.getElementName(i), kotlinx.serialization.descriptors.StructureKind.OBJECT.INSTANCE, new kotlinx.serialization.descriptors.SerialDescriptor[0], builder -> kotlin.Unit.INSTANCE);
        }
        return arr;
    }
}
