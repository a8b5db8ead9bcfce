/*
 * Toolbar control for the graphics mode that hides itself when the OpenGL graphics mode can't be
 * used, keeps a weak static reference to the latest instance, and refreshes its toggle icon by
 * posting a runnable to the toggle view. After inflation it registers a preference listener and
 * wires the empty left action to a click listener. The static refresh lets other code update the
 * icon without holding this view.
 */
package obtetec.poc_3dinnotech.views;

import app.ui.dialogs.ActionClickListener3;
import listeners.GraphicsModePrefListener;
import app.media.RecorderController;
import app.dispatch.ParamActionRunnable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.app.App;

public class GraphicsModeTbControl extends RelativeLayout {
    /**
     * Each constructor outside edit mode replaces this, so it points at the newest control, and
     * the weak reference does not keep an old control alive.
     */
    public static WeakReference<GraphicsModeTbControl> instance = new WeakReference<>(null);
    public final GraphicsModePrefListener prefsListener = new GraphicsModePrefListener(this);
    public RecorderController settings;

    public static void runIgnoringNpe() {
        // Refreshes the toggle icon of the current control; with no control the NPE is dropped.
        Runnable[] runnables = { () -> instance.get().findViewById(R.id.middleActionGraphicsMode).post(new ParamActionRunnable(3, instance.get(), instance.get().findViewById(R.id.middleActionGraphicsMode))) };

        try {
            // If the reference has been cleared, the first get() returns null and the resulting
            // NullPointerException ends the refresh without effect.
            runnables[0].run();
        }
        catch (NullPointerException err) { }
    }

    public GraphicsModeTbControl(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0, 0);

        if(!isInEditMode()) {
            GraphicsModeTbControl.instance = new WeakReference<>(this);
            // An unsupported graphics mode hides the whole control with GONE, yet it still becomes
            // the current instance.
            if(!App.self().canUseOpenGlGraphicsMode())
                this.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        if(isInEditMode())
            return;

        App.self().getPrefs().registerOnSharedPreferenceChangeListener(this.prefsListener);
        this.settings = RecorderController.getInstance();

        ImageView toggle = findViewById(R.id.middleActionGraphicsMode);
        // Posting runs the icon update later on the toggle's message queue, the same way the
        // static refresh does.
        toggle.post(new ParamActionRunnable(3, this, toggle));
        findViewById(R.id.left_action_empty).setOnClickListener(new ActionClickListener3(this, 2));
    }
}
