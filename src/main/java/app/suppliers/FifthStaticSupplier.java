package app.suppliers;

import kotlin.jvm.functions.Function0;

public final class FifthStaticSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return GlUtil.b;
    }
}
