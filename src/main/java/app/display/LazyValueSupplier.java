/*
 * Zero-argument function that returns the owning serial descriptor's hash code, boxed as an
 * Integer, each time it is invoked.
 */
package app.display;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlin.jvm.functions.Function0;

public final class LazyValueSupplier implements Function0 {
    public final PluginGeneratedSerialDescriptor owner;

    public LazyValueSupplier(PluginGeneratedSerialDescriptor ownerRef) {
        this.owner = ownerRef;
    }

    @Override
    public final java.lang.Object invoke() {
        PluginGeneratedSerialDescriptor self = this.owner;
        return self.hashCode();
    }
}
