package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

public final class ToolbarBinding implements ViewBinding {
    // 0: btnTitle is the ConstraintLayout root, otherwise root is the root
    public final int layoutKind;
    public final RelativeLayout root;
    public final ViewGroup btnTitle;
    public final View btnBack, btnMas;

    /**
     * Sets layoutKind 1, so getRoot returns this RelativeLayout root.
     */
    public ToolbarBinding(RelativeLayout root,
                          MaterialCardView btnTitle,
                          TextView btnBack,
                          TextView btnMas) {
        this.layoutKind = 1;
        this.root = root;
        this.btnTitle = btnTitle;
        this.btnBack = btnBack;
        this.btnMas = btnMas;
    }

    @Override public View getRoot() {
        switch (layoutKind) {
            case 0:
                return (ConstraintLayout) btnTitle;
            default:
                return root;
        }
    }

    /**
     * Leading with the ConstraintLayout keeps this overload distinct from the other. layoutKind 0
     * makes getRoot return btnTitle, so the RelativeLayout in root is never returned.
     */
    public ToolbarBinding(ConstraintLayout btnTitle,
                          RelativeLayout root,
                          ProgressBar btnMas,
                          RelativeLayout btnBack) {
        this.layoutKind = 0;
        this.btnTitle = btnTitle;
        this.root = root;
        this.btnMas = btnMas;
        this.btnBack = btnBack;
    }
}
