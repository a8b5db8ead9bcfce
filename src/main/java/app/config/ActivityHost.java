/*
 * Abstracts the few activity calls needed elsewhere: resources, window, destroyed or finishing
 * state, and view lookup by ID.
 */
package app.config;

import android.content.res.Resources;
import android.view.View;
import android.view.Window;

public interface ActivityHost {
    Resources getResources();

    Window getWindow();

    boolean isDestroyed();

    boolean isFinishing();

    <T extends View> T findViewById(int i);
}
