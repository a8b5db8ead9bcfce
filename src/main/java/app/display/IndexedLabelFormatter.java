/*
 * Maps an element index of the owning serial descriptor to a label of the form "name: serialName".
 */
package app.display;

import kotlin.jvm.functions.Function1;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class IndexedLabelFormatter implements Function1 {
    public final PluginGeneratedSerialDescriptor owner;

    public IndexedLabelFormatter(PluginGeneratedSerialDescriptor ownerRef) {
        this.owner = ownerRef;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object p1) {
        // p1 is Integer index
        int idx = (Integer) p1;

        PluginGeneratedSerialDescriptor self = this.owner;

        String label = self.getElementName(idx);

        StringBuilder sb = new StringBuilder();
        sb.append(label);
        sb.append(": ");
        // For example, index 0 naming element "id" whose descriptor has serial name "kotlin.Int"
        // gives "id: kotlin.Int".
        sb.append(self.getElementDescriptor(idx).getSerialName());

        return sb.toString();
    }
}
