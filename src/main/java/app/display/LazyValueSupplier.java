package app.display;

import serialization.EnumSerializers;

import kotlin.jvm.functions.Function0;

public final class LazyValueSupplier implements Function0 {
    public final FrameSink owner;

    public LazyValueSupplier(FrameSink ownerRef) {
        this.owner = ownerRef;
    }

    @Override
    public final java.lang.Object invoke() {
        FrameSink self = this.owner;
        return EnumSerializers.serialize(self, self.typeParameters);
    }
}
