/*
 * Maps view-model class names to SwitchProviders, each of which builds a new view model, chosen by
 * its index, from a component's API service and, for some indexes, its shared or account
 * dependency providers. getProviderMap puts the thirteen provider fields under their class names
 * in a fixed order, and getExtraProviderMap returns an empty map.
 */
package app.component;

import com.google.common.collect.ImmutableMap;

import app.component.C_2;

import provider.Provider2;
import providers.ProviderMap;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationViewModel;

public final class ViewModelFactories extends ServiceBaseComponent {
    public SwitchProvider provider0;
    public SwitchProvider provider1;
    public SwitchProvider provider10;
    public SwitchProvider provider11;
    public SwitchProvider provider12;
    public SwitchProvider provider2;
    public SwitchProvider provider3;
    public SwitchProvider provider4;
    public SwitchProvider provider5;
    public SwitchProvider provider6;
    public SwitchProvider provider7;
    public SwitchProvider provider8;
    public SwitchProvider provider9;

    /**
     * Provider whose index chooses which constructor runs; each get call builds a new instance and
     * nothing is cached.
     */
    public static final class SwitchProvider<T> implements Provider2<T> {
        public final int index;
        public final C_2 component;

        public SwitchProvider(C_2 component, int index) {
            this.component = component;
            this.index = index;
        }

        @Override
        public T get() {
            C_2 singletonComponent = this.component;
            int i = this.index;
            // A provider's index must match the key it is stored under in getProviderMap: the one
            // stored under the ExportConfigurationViewModel name needs index 2. Indexes 4, 8 and
            // 11 also pull the shared dependency, and index 4 pulls the account dependency as
            // well.
            switch (i) {
                case 0:
                    return (T) new i5.a(singletonComponent.apiServiceProvider.get());
                case 1:
                    return (T) new Z4.b(singletonComponent.apiServiceProvider.get());
                case 2:
                    return (T) new ExportConfigurationViewModel(singletonComponent.apiServiceProvider.get());
                case 3:
                    return (T) new b5.a(singletonComponent.apiServiceProvider.get());
                case 4:
                    return (T) new a5.e(singletonComponent.apiServiceProvider.get(), singletonComponent.sharedDependencyProvider.get(), singletonComponent.accountDependencyProvider.get());
                case 5:
                    return (T) new c5.b(singletonComponent.apiServiceProvider.get());
                case 6:
                    return (T) new d5.a(singletonComponent.apiServiceProvider.get());
                case 7:
                    return (T) new e5.a(singletonComponent.apiServiceProvider.get());
                case 8:
                    return (T) new f5.c(singletonComponent.apiServiceProvider.get(), singletonComponent.sharedDependencyProvider.get());
                case 9:
                    return (T) new g5.a(singletonComponent.apiServiceProvider.get());
                case 10:
                    return (T) new h5.b(singletonComponent.apiServiceProvider.get());
                case 11:
                    return (T) new j5.a(singletonComponent.apiServiceProvider.get(), singletonComponent.sharedDependencyProvider.get());
                case 12:
                    return (T) new k5.a(singletonComponent.apiServiceProvider.get());
                default:
                    // Any index outside 0 to 12 throws an AssertionError carrying that index.
                    throw new AssertionError(i);
            }
        }
    }

    @Override
    public ProviderMap getProviderMap() {
        // Guava's ImmutableMap rejects null values, so every provider field must be assigned
        // before this call or put throws NullPointerException; a repeated key would make build
        // throw IllegalArgumentException.
        ImmutableMap build = ImmutableMap.builderWithExpectedSize(13).put("i5.a", this.provider0).put("Z4.b", this.provider1).put("obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationViewModel", this.provider2).put("b5.a", this.provider3).put("a5.e", this.provider4).put("c5.b", this.provider5).put("d5.a", this.provider6).put("e5.a", this.provider7).put("f5.c", this.provider8).put("g5.a", this.provider9).put("h5.b", this.provider10).put("j5.a", this.provider11).put("k5.a", this.provider12).build();
        return new ProviderMap<>(build);
    }

    @Override
    public ImmutableMap getExtraProviderMap() {
        // No extra providers: always an empty immutable map.
        return ImmutableMap.of();
    }
}
