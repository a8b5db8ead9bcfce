package app.component;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.google.common.collect.ImmutableSet;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import api.ProfileApi;
import app.flags.FragmentContextFlag;
import app.remote.ApiService;
import config.AppContextHolder;
import provider.Provider2;
import provider.ScopedProvider;
import register.RegisterViewModel;
import setup.AppModule;

/**
 * The application-wide component: one per application, built on first use by the application's
 * component manager. It holds the singletons (the backend client, the shared subscription state)
 * and builds the objects the activity components and view models need, each through its public
 * constructor with the arguments taken from here.
 */
public final class SingletonComponent extends CameraBaseComponent implements FragmentContextFlag.FlagSource {
    public final AppContextHolder contextHolder;
    public final AppModule module;
    public final Provider2<ApiService> apiServiceProvider;
    public final Provider2<RegisterViewModel> stateViewModelProvider;
    private final Map<Class<?>, Object> singletons = new HashMap<>();

    public SingletonComponent(AppContextHolder contextHolder, AppModule module) {
        this.contextHolder = contextHolder;
        this.module = module;
        this.apiServiceProvider = ScopedProvider.of(new SwitchProvider<>(this, 0));
        this.stateViewModelProvider = ScopedProvider.of(new SwitchProvider<>(this, 1));
    }

    public static final class SwitchProvider<T> implements Provider2<T> {
        public final SingletonComponent component;
        public final int index;

        public SwitchProvider(SingletonComponent component, int index) {
            this.component = component;
            this.index = index;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            switch (index) {
                case 0:
                    return (T) component.module.provideApiService();
                case 1:
                    return (T) component.create(RegisterViewModel.class, null);
                default:
                    throw new AssertionError(index);
            }
        }
    }

    /**
     * The flag that turns off the fragment getContext fix is never bound here.
     */
    @Override
    public ImmutableSet getValues() {
        return ImmutableSet.of();
    }

    /**
     * Builds an instance of type through its public constructor with the most parameters. Each
     * argument is the application (or its context), the ApiService or ProfileApi, the shared subscription
     * state, a SavedStateHandle read from extras, or an object of another class built the same
     * way and kept for the application's life.
     */
    public <T> T create(Class<T> type, CreationExtras extras) {
        Constructor<?> chosen = null;
        for (Constructor<?> constructor : type.getConstructors()) {
            if (chosen == null || constructor.getParameterTypes().length > chosen.getParameterTypes().length) {
                chosen = constructor;
            }
        }
        if (chosen == null) {
            throw new IllegalArgumentException("No public constructor to inject: " + type.getName());
        }
        Class<?>[] parameterTypes = chosen.getParameterTypes();
        Object[] arguments = new Object[parameterTypes.length];
        for (int i = 0; i < parameterTypes.length; i++) {
            arguments[i] = argument(parameterTypes[i], extras);
        }
        try {
            return type.cast(chosen.newInstance(arguments));
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e.getCause());
        }
    }

    private Object argument(Class<?> type, CreationExtras extras) {
        if (type == SavedStateHandle.class) {
            if (extras == null) {
                throw new IllegalStateException("A SavedStateHandle needs the view model's creation extras");
            }
            return SavedStateHandleSupport.createSavedStateHandle(extras);
        }
        if (type.isInstance(contextHolder.application)) {
            return type == Context.class ? contextHolder.application.getApplicationContext() : contextHolder.application;
        }
        if (type == ApiService.class) {
            return apiServiceProvider.get();
        }
        if (type == ProfileApi.class) {
            return module.provideProfileApi();
        }
        if (type == RegisterViewModel.class) {
            return stateViewModelProvider.get();
        }
        if (ViewModel.class.isAssignableFrom(type)) {
            return create(type, extras);
        }
        synchronized (singletons) {
            Object instance = singletons.get(type);
            if (instance == null) {
                instance = create(type, null);
                singletons.put(type, instance);
            }
            return instance;
        }
    }
}
