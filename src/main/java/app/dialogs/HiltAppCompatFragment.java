/*
 * Supplies a dependency component to a dialog fragment and injects it into the SetupDialogFragment
 * subclass the first time it attaches. The component manager is created lazily under a lock. The
 * fragment's context and layout inflater are wrapped so that lookups see the component-aware
 * context. Both onAttach overloads share the same one-time injection, guarded by the injected
 * flag.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.flags.FragmentContextFlag;

import app.checks.Preconditions2;

import component.FragmentComponentManager;
import component.LayoutInflaterContextWrapper;

import injection.ComponentProvider;

import viewmodel.ViewModelFactories;

/**
 * Base of {@link SetupDialogFragment}: wraps the fragment context and injects the fragment once attached.
 */
public abstract class HiltAppCompatFragment extends androidx.fragment.app.DialogFragment implements ComponentProvider {
    /**
     * Volatile so that the double-checked creation in generatedComponent publishes a fully built
     * manager to other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    public LayoutInflaterContextWrapper componentContext;

    /**
     * Set from the host context when the wrapper is first built; when true, getContext returns the
     * wrapper even if the host context is gone.
     */
    public boolean contextInjected;
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    /**
     * 我们已经实现了 onGetLayoutInflater，以便将其包装到上下文中。
     */
    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // A fresh wrapper is made around the inflater here, separate from componentContext.
        return layoutInflater.cloneInContext(new LayoutInflaterContextWrapper(layoutInflater, this));
    }


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        if (!injected) {
            // The flag is set before injecting, so a later attach never injects again; the cast
            // requires this object to be a SetupDialogFragment.
            injected = true;
            ((ConfigCallback) generatedComponent()).onConfigure((SetupDialogFragment) this);
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        LayoutInflaterContextWrapper layoutInflaterContextWrapper = this.componentContext;
        // Re-attaching is allowed only to the same activity the existing wrapper was built over.
        Preconditions2.checkState(layoutInflaterContextWrapper == null || FragmentComponentManager.unwrapContext(layoutInflaterContextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        if (!injected) {
            injected = true;
            ((ConfigCallback) generatedComponent()).onConfigure((SetupDialogFragment) this);
        }
    }


    public final void initializeComponentContext() {
        // Built only once; later calls keep the first wrapper even if the host context changes.
        if (componentContext == null) {
            componentContext = new LayoutInflaterContextWrapper(super.getContext(), this);
            contextInjected = FragmentContextFlag.isFragmentContextDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before attach there is no host context, so null is returned unless the flag was set.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
