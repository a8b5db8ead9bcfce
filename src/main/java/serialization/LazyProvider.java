package serialization;

import kotlin.jvm.functions.Function0;

public final class LazyProvider implements Function0 {

    /** Type of work being performed */
    public final int type;

    /** Owner Object */
    public final Object target;


    /**
     * Constructor
     *
     * @param reference the target to query
     * @param kind selects the work to perform
     */
    public LazyProvider(final Object reference, final int kind) {
        this.type = kind;
        this.target = reference;
    }

    @Override
    public final Object invoke() {
        kotlinx.serialization.descriptors.SerialDescriptor[] arr;

        // Only type 0 treats target as a PluginGeneratedSerialDescriptor and resolves its type parameter descriptors first. Every other type
        // casts target to androidx.lifecycle.ViewModelStoreOwner.
        switch (type) {
            case 0:
                kotlinx.serialization.internal.PluginGeneratedSerialDescriptor pgsd = (kotlinx.serialization.internal.PluginGeneratedSerialDescriptor)target;
                // the hash code is computed over pgsd and its type parameter descriptors.
                arr = pgsd.getTypeParameterDescriptors$kotlinx_serialization_core();
                return kotlinx.serialization.internal.PluginGeneratedSerialDescriptorKt.hashCodeImpl(pgsd, arr);

            default:
                return androidx.lifecycle.SavedStateHandleSupport.getSavedStateHandlesVM((androidx.lifecycle.ViewModelStoreOwner)target);
        }
    }
}
