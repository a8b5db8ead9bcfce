package serialization;

public final class ElementNameFormatter implements kotlin.jvm.functions.Function1 {

    /** An owner object for which this format closure is called. */
    public final kotlinx.serialization.internal.PluginGeneratedSerialDescriptor owner;

    /**
     * Constructor
     *
     * @param pgsd owner object whose element names are formatted.
     */
    public ElementNameFormatter(final kotlinx.serialization.internal.PluginGeneratedSerialDescriptor pgsd) {
        this.owner = pgsd;
    }

    @Override
    public final Object invoke(Object index) {
        // index must be a non-null Integer below owner.getElementsCount(). The result is that name, ": ", then
        // the serial name of the element's descriptor.
        return this.owner.getElementName((Integer)index) + ": " + this.owner.getElementDescriptor((Integer)index).getSerialName();
    }
}
