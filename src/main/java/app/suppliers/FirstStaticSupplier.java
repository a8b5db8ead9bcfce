package app.suppliers;

import kotlin.jvm.functions.Function0;

public final class FirstStaticSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ConstantHolderF.b;
    }
}
