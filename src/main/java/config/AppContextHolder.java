package config;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application for the singleton component, and its context for code that has no other
 * way to reach one.
 */
public final class AppContextHolder {
    private static volatile Context context;

    public final Application application;

    public AppContextHolder(Application application) {
        this.application = application;
        context = application.getApplicationContext();
    }

    /** The application context, once the singleton component has been built. */
    public static Context getContext() {
        return context;
    }
}
