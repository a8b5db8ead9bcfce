/*
 * Runs initializer classes named in a metadata Bundle, each at most once, and builds dependencies
 * before the classes that need them. discoverInitializers picks keys whose string value equals a
 * resource string. It loads each picked key as a class and passes it to initialize, sharing one
 * in-progress set across those calls. initialize recurses depth-first, uses that set to detect
 * cycles, and caches each create() result by class in results.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.StartupException;


import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class StartupManager {
    public static volatile StartupManager instance;

    public static final Object lock = new Object();
    public final Context appContext;
    public final HashSet<Class> initializerClasses;
    public final HashMap<Class, Object> results;

    public StartupManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.initializerClasses = new HashSet<>();
        this.results = new HashMap<>();
    }

    /**
     * Double-checked locking on lock with the volatile field; only the first caller's context is
     * kept, and contexts passed later are ignored.
     */
    public static StartupManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new StartupManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * A null bundle does nothing; a key whose value is not a string reads as null and never
     * matches.
     */
    public final void discoverInitializers(Bundle bundle) {
        String value = appContext.getString(2131951704);
        if (bundle != null) {
            try {
                HashSet<Class> initializing = new HashSet<>();
                for (String key : bundle.keySet()) {
                    String metadataValue = bundle.getString(key, null);
                    if (value.equals(metadataValue)) {
                        // A matching key must be a loadable class name; otherwise the
                        // ClassNotFoundException surfaces as a StartupException.
                        Class<?> clazz = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(clazz)) {
                            initializerClasses.add(clazz);
                        }
                    }
                }

                // initializerClasses also keeps classes from earlier calls, but their cached
                // results stop create() from running again.
                for (Class cls : initializerClasses) {
                    initialize(cls, initializing);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    public final Object initialize(Class clazz, HashSet<Class> initializing) {
        HashMap<Class, Object> created = this.results;
        boolean tracing = androidx.tracing.Trace.isEnabled();
        Object result;
        try {
            if (tracing) {
                Trace.beginSection(clazz.getSimpleName());
            }
            // Example: A depends on B and B on A; the nested call for A finds A in the set and
            // throws, and each enclosing frame wraps the error in a StartupException.
            if (initializing.contains(clazz)) {
                StringBuilder sb = new StringBuilder("Cannot initialize ");
                sb.append(clazz.getName());
                sb.append(". Cycle detected.");
                throw new IllegalStateException(sb.toString());
            }
            // Uses containsKey rather than a null check, so a null create() result is cached too.
            if (!created.containsKey(clazz)) {
                initializing.add(clazz);
                try {
                    // Needs a declared no-argument constructor reachable by reflection; any
                    // failure lands in the catch below.
                    Initializer initializer = (Initializer) clazz.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    List<Class<? extends Initializer<?>>> dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class<? extends Initializer<?>> dependency : dependencies) {
                            if (!created.containsKey(dependency)) {
                                initialize(dependency, initializing);
                            }
                        }
                    }
                    result = initializer.create(this.appContext);
                    initializing.remove(clazz);
                    created.put(clazz, result);
                } catch (Throwable error) {
                    throw new StartupException(error);
                }
            } else {
                result = created.get(clazz);
            }
        } finally {
            Trace.endSection();
        }
        return result;
    }
}
