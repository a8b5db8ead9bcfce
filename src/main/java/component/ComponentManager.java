package component;

import android.app.Activity;
import android.app.Application;

import app.component.RetainedComponent;
import app.component.SingletonComponent;
import app.component.SubscriptionComponent;
import injection.ComponentProvider;
import savedstate.ExtrasHolder;

/**
 * Builds and holds an activity's component. The activity component is made from the application's
 * singleton component and a retained component that keeps the activity's creation extras.
 */
public final class ComponentManager implements ComponentProvider<Object> {
    public final Activity activity;
    public volatile Object component;
    public volatile RetainedComponent retainedComponent;
    public final Object lock = new Object();

    public ComponentManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object generatedComponent() {
        if (this.component == null) {
            synchronized (this.lock) {
                if (this.component == null) {
                    RetainedComponent retained = retainedComponent();
                    this.component = new SubscriptionComponent(retained.component, retained);
                }
            }
        }
        return this.component;
    }

    public ExtrasHolder getExtrasHolder() {
        return retainedComponent().extrasHolder;
    }

    private RetainedComponent retainedComponent() {
        if (this.retainedComponent == null) {
            synchronized (this.lock) {
                if (this.retainedComponent == null) {
                    Application application = this.activity.getApplication();
                    if (!(application instanceof ComponentProvider)) {
                        throw new IllegalStateException("Hilt Activity must be attached to an @HiltAndroidApp Application. "
                                + (application == null ? "Did you try to access it before onCreate?" : "Found: " + application.getClass()));
                    }
                    SingletonComponent singleton = (SingletonComponent) ((ComponentProvider<?>) application).generatedComponent();
                    this.retainedComponent = new RetainedComponent(singleton);
                }
            }
        }
        return this.retainedComponent;
    }
}
