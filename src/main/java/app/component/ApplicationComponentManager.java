/*
 * Builds one SingletonComponent from the builder's application and a new AppModule the first time
 * it is asked for, then hands back that same instance on every later call.
 */
package app.component;

import config.AppContextHolder;

import app.component.BaseApplication.ComponentBuilder;

import injection.ComponentProvider;

import setup.AppModule;

public final class ApplicationComponentManager implements ComponentProvider<Object> {
    public final ComponentBuilder builder;
    public volatile SingletonComponent component;
    public final Object lock = new Object();

    public ApplicationComponentManager(ComponentBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check under the lock stops two threads from each building a component.
        if (this.component == null) {
            synchronized (this.lock) {
                if (this.component == null) {
                    ComponentBuilder builder = this.builder;
                    this.component = new SingletonComponent(new AppContextHolder(builder.getApplication()), new AppModule());
                }
            }
        }
        return this.component;
    }
}
