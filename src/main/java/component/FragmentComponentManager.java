package component;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;


import app.component.ComponentHandle;
import app.component.ComponentModule;

import app.checks.Preconditions2;

import entrypoints.EntryPointLookup;

import injection.ComponentProvider;

public final class FragmentComponentManager implements ComponentProvider<Object> {
    public volatile ComponentModule component;
    public final Fragment fragment;
    public final Object lock = new Object();

    public FragmentComponentManager(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Follows base contexts until it reaches an Activity or a context that is not a
     * ContextWrapper, and returns that one.
     */
    public static Context unwrapContext(LayoutInflaterContextWrapper wrapper) {
        Context context = wrapper;
        while (!(context instanceof Activity) && (context instanceof ContextWrapper)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    @Override
    public Object generatedComponent() {
        if (this.component == null) {
            synchronized (this.lock) {
                if (this.component == null) {
                    this.component = createComponent();
                }
            }
        }
        return this.component;
    }

    public final ComponentModule createComponent() {
        Fragment fragment = this.fragment;
        // With no host yet this throws; the host must itself provide a component for the lookup
        // below.
        if (fragment.getHost() != null) {
            Preconditions2.check(fragment.getHost() instanceof ComponentProvider, "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: %s", fragment.getHost().getClass());
            ComponentHandle componentHandle = ((a_2) EntryPointLookup.lookup(a_2.class, fragment.getHost())).componentHandle();
            // Throws NullPointerException if the lookup returned no handle.
            componentHandle.getClass();
            // The fragment component reuses the host's singleton component and dependencies.
            return new ComponentModule(componentHandle.component, componentHandle.dependencies);
        }
        throw new NullPointerException("Hilt Fragments must be attached before creating the component.");
    }

    public interface a_2 {
        ComponentHandle componentHandle();
    }
}
