package app.suppliers;

import kotlin.jvm.functions.Function0;

public final class FourthStaticSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ConstantHolderD.b;
    }
}
