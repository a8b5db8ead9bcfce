/*
 * Supplies a dependency component to an image picker dialog and injects it into the
 * LowerThirdDialog subclass the first time it attaches. The component manager is created lazily
 * with double-checked locking. The fragment's context and inflater are wrapped so that lookups see
 * the component-aware context. Both onAttach overloads perform the same one-time injection,
 * guarded by the injected flag.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.flags.FragmentContextFlag;
import app.ui.dialogs.ImagePickerDialog;

import app.checks.Preconditions2;

import component.FragmentComponentManager;
import component.LayoutInflaterContextWrapper;

import injection.ComponentProvider;

import viewmodel.ViewModelFactories;

/**
 * Base of {@link LowerThirdDialog}: wraps the fragment context and injects the dialog once attached.
 */
public abstract class HiltFragmentBase extends ImagePickerDialog implements ComponentProvider {
    /**
     * Volatile so that a manager built inside the lock is fully visible to threads that skip the
     * lock.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    public LayoutInflaterContextWrapper componentContext;

    /**
     * Taken from the host context when the wrapper is built; when true, getContext still answers
     * with the wrapper after the host context is gone.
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

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        if (!injected) {
            // Setting the flag first makes any repeat attach skip injection; the cast requires
            // this object to be a LowerThirdDialog.
            injected = true;
            ((PickerCallback) generatedComponent()).onPicked((LowerThirdDialog) this);
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        LayoutInflaterContextWrapper layoutInflaterContextWrapper = this.componentContext;
        // A second attach must come from the same activity that the current wrapper unwraps to.
        Preconditions2.checkState(layoutInflaterContextWrapper == null || FragmentComponentManager.unwrapContext(layoutInflaterContextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        if (!injected) {
            injected = true;
            ((PickerCallback) generatedComponent()).onPicked((LowerThirdDialog) this);
        }
    }


    public final void initializeComponentContext() {
        // Creates the wrapper only on the first call, so the wrapped context stays fixed from then
        // on.
        if (componentContext == null) {
            componentContext = new LayoutInflaterContextWrapper(super.getContext(), this);
            contextInjected = FragmentContextFlag.isFragmentContextDisabled(super.getContext());
        }
    }

    // 我们已经实现了 onGetLayoutInflater，以便将其包装在上下文中。
    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call wraps the cloned inflater in its own new wrapper rather than reusing
        // componentContext.
        return layoutInflater.cloneInContext(new LayoutInflaterContextWrapper(layoutInflater, this));
    }


    @Override
    public final Context getContext() {
        // Returns null before attach unless the flag was set when the wrapper was created.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so that view models are created through the fragment's
        // component.
        return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
