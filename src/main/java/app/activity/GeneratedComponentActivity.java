/*
 * Base activity that lazily builds one ComponentManager, exposes its generated component, and
 * routes default view-model creation through ViewModelFactories. It also ties an ExtrasHolder's
 * creation extras to the activity's lifetime. Injection is triggered by the InjectionListener of
 * kind 0 registered in the constructor, once a context is available.
 */
package app.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.activity.ActivityHolder;
import savedstate.ExtrasHolder;
import component.ComponentManager;
import injection.ComponentProvider;
import viewmodel.ViewModelFactories;

public abstract class GeneratedComponentActivity extends ActivityHolder
    implements ComponentProvider {
  public volatile ComponentManager componentManager;
  /**
   * volatile plus this lock give double-checked locking, so concurrent first calls still create a
   * single ComponentManager.
   */
  public final Object componentLock = new Object();
  /**
   * Set by InjectionListener so injection runs at most once per instance.
   */
  public boolean injected = false;

  public GeneratedComponentActivity() {
    addOnContextAvailableListener(new InjectionListener(this, 0));
  }

  public final ComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public ExtrasHolder lifecycleBinding;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getApplication() instanceof ComponentProvider) {
      lifecycleBinding = getComponentManager().getExtrasHolder();
      if (lifecycleBinding.needsExtras()) {
        // Extras are filled only when the holder asks for them, and cleared in onDestroy so the
        // holder drops this activity's extras.
        lifecycleBinding.extras = getDefaultViewModelCreationExtras();
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (lifecycleBinding != null)
      lifecycleBinding.extras = null;
  }
}
