/*
 * Contract for a startup component: it lists its dependencies, then builds its value from a
 * Context.
 */
package app.startup;

import android.content.Context;

import java.util.List;

public interface Initializer<T> {
    T create(Context context);
    List<Class<? extends Initializer<?>>> dependencies();
}
