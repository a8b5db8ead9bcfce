/*
 * Keeps a RelativeLayout child clear of a Snackbar in a CoordinatorLayout: it declares a
 * dependency on the Snackbar's layout and moves the child up whenever that layout moves.
 */
package obtetec.poc_3dinnotech.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

public class ActionLayoutBehavior extends CoordinatorLayout.Behavior {
    public ActionLayoutBehavior(Context context, AttributeSet attrs) { }

    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        ((RelativeLayout) child).setTranslationY(Math.min(0F, dependency.getTranslationY() - dependency.getHeight()));
        return true;
    }
}
