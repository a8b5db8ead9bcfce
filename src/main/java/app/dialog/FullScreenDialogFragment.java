/*
 * Dialog fragment that stretches its window to the whole screen with the fullscreen flag and a
 * transparent decor and status bar, then inflates layoutRes. Unlike its parent, it applies no
 * LayoutSizeInflater sizing.
 */
package app.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class FullScreenDialogFragment extends BaseDialogFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window w = getDialog().getWindow();
        w.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        w.setStatusBarColor(Color.TRANSPARENT);
        // layoutRes is unboxed to int here, so an instance built with the no-argument constructor
        // throws NullPointerException.
        View layout = inflater.inflate(layoutRes, container, false);
        return layout;
    }

    public FullScreenDialogFragment(Integer layoutres) {
        super(layoutres);
    }

    public FullScreenDialogFragment() {
        super();
    }
}
