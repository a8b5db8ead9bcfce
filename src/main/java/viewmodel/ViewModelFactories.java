package viewmodel;

import android.app.Application;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.component.SingletonComponent;
import injection.ComponentProvider;

/**
 * The view-model factories of the injected screens. A view model whose constructor takes
 * arguments is built by the application's singleton component, which supplies them; any other goes
 * to the screen's default factory.
 */
public final class ViewModelFactories {

    private ViewModelFactories() {}

    public static ViewModelProvider.Factory getActivityFactory(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        return factory(activity.getApplication(), delegate);
    }

    public static ViewModelProvider.Factory forActivity(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        return getActivityFactory(activity, delegate);
    }

    public static ViewModelProvider.Factory getFragmentFactory(Fragment fragment, ViewModelProvider.Factory delegate) {
        return factory(fragment.requireActivity().getApplication(), delegate);
    }

    public static ViewModelProvider.Factory fragmentFactory(Fragment fragment, ViewModelProvider.Factory delegate) {
        return getFragmentFactory(fragment, delegate);
    }

    private static ViewModelProvider.Factory factory(Application application, ViewModelProvider.Factory delegate) {
        if (!(application instanceof ComponentProvider)) {
            return delegate;
        }
        SingletonComponent component = (SingletonComponent) ((ComponentProvider<?>) application).generatedComponent();
        return new ComponentFactory(component, delegate);
    }

    public static final class ComponentFactory implements ViewModelProvider.Factory {
        public final SingletonComponent component;
        public final ViewModelProvider.Factory delegate;

        public ComponentFactory(SingletonComponent component, ViewModelProvider.Factory delegate) {
            this.component = component;
            this.delegate = delegate;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
            if (hasNoArgumentConstructor(modelClass)) {
                return delegate.create(modelClass, extras);
            }
            return component.create(modelClass, extras);
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            if (hasNoArgumentConstructor(modelClass)) {
                return delegate.create(modelClass);
            }
            return component.create(modelClass, null);
        }

        private static boolean hasNoArgumentConstructor(Class<?> modelClass) {
            try {
                modelClass.getConstructor();
                return true;
            } catch (NoSuchMethodException e) {
                return false;
            }
        }
    }
}
