/*
 * Consumer that stops any running or pending animation on the View it is handed.
 */
package app.config;

import android.view.View;

import java.util.function.Consumer;

public final class AnimationClearer implements Consumer {

    public AnimationClearer() {
    }

    @Override
    public final void accept(Object obj) {
        ((View) obj).clearAnimation();
    }
}
