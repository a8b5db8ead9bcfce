package utils;

import android.view.View;

import java.util.function.Consumer;

/**
 * Sets the same alpha on each view a view query found.
 */
public final class AlphaAction implements Consumer<View> {

    public final float alpha;

    public AlphaAction(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public final void accept(View view) {
        view.setAlpha(alpha);
    }
}
