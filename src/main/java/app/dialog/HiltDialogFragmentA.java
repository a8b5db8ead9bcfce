/*
 * Base dialog fragment that connects to a dependency-injection component. ensureContext wraps the
 * fragment's context once, getContext hands out that wrapper, and onGetLayoutInflater clones
 * inflaters onto a new wrapper. generatedComponent creates one FragmentComponentManager with
 * double-checked locking. Both onAttach overloads run the injection step only the first time, and
 * the Activity overload also checks that a repeat attach uses the same activity.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import app.checks.Preconditions2;
import component.FragmentComponentManager;
import component.LayoutInflaterContextWrapper;
import viewmodel.ViewModelFactories;
import app.flags.FragmentContextFlag;
import injection.ComponentProvider;

public abstract class HiltDialogFragmentA extends DialogFragment implements ComponentProvider {
    /**
     * Lazily created wrapper around the base context; getContext returns it.
     */
    public LayoutInflaterContextWrapper componentManager;
    /**
     * volatile makes the double-checked creation in generatedComponent see a complete object.
     */
    public volatile FragmentComponentManager component;
    public final Object componentLock = new Object();
    public boolean disableContextWrapping;
    /**
     * Guards the injection step so that it runs on the first attach only.
     */
    public boolean injected = false;

    /**
     * Creates the wrapper and reads the disable flag only once, the first time a wrapper is
     * needed.
     */
    public final void ensureContext() {
        if (this.componentManager == null) {
            this.componentManager = new LayoutInflaterContextWrapper(super.getContext(), this);
            this.disableContextWrapping = FragmentContextFlag.isFragmentContextDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        // Second null check under the lock stops a racing thread from building a second manager.
        if (this.component == null) {
            synchronized (this.componentLock) {
                if (this.component == null) {
                    this.component = new FragmentComponentManager(this);
                }
            }
        }
        return this.component.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Null before attachment unless context wrapping is disabled.
        if (super.getContext() == null && !this.disableContextWrapping) {
            return null;
        }
        ensureContext();
        return this.componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Uses the default factory as the fallback passed into fragmentFactory.
        return ViewModelFactories.fragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        if (!this.injected) {
            this.injected = true;
            DialogFragmentAInjector injector = (DialogFragmentAInjector) generatedComponent();
            // The cast requires this instance to be a ProfilePhotoDialog; any other subclass fails
            // here with ClassCastException.
            ProfilePhotoDialog fragment = (ProfilePhotoDialog) this;
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater cloneInContext = super.onGetLayoutInflater(bundle);
        // Clones onto a wrapper built from the base inflater, so views inflated here use the
        // wrapped context.
        return cloneInContext.cloneInContext(new LayoutInflaterContextWrapper(cloneInContext, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails only when a wrapper already exists and unwraps to an activity other than the one
        // passed in.
        Preconditions2.checkState(this.componentManager == null || FragmentComponentManager.unwrapContext(this.componentManager) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        if (!this.injected) {
            this.injected = true;
            DialogFragmentAInjector injector = (DialogFragmentAInjector) generatedComponent();
            ProfilePhotoDialog fragment = (ProfilePhotoDialog) this;
            injector.getClass();
        }
    }
}
