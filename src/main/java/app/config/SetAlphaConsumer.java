/*
 * Sets one fixed alpha on each view it receives; Query.setAlpha applies it to every result.
 */
package app.config;

import android.view.View;

import java.util.function.Consumer;

public final class SetAlphaConsumer implements Consumer {
    public final float alpha;

    public SetAlphaConsumer(float alpha) {
        this.alpha = alpha;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ((View) obj).setAlpha(this.alpha);
    }
}
