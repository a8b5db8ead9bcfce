package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obtetec.poc_3dinnotech.R;

public final class ToolbarBinding implements ViewBinding {
    // 0: btnTitle is the ConstraintLayout root, otherwise root is the root
    public final int layoutKind;
    public final RelativeLayout root;
    public final ViewGroup btnTitle;
    public final View btnBack, btnMas;
    /**
     * The names the screens use for three of the views above: containerGroup is btnTitle,
     * secondaryView is btnBack and contentRelative is root.
     */
    public final ViewGroup containerGroup;
    public final View secondaryView, contentRelative;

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
        this.containerGroup = btnTitle;
        this.secondaryView = btnBack;
        this.contentRelative = root;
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
        this.containerGroup = btnTitle;
        this.secondaryView = btnBack;
        this.contentRelative = root;
    }

    /**
     * Inflates the restore-account layout without a parent and binds it with layoutKind 0: the
     * restore button as btnBack, the cancel button as root, the progress bar as btnMas. A missing
     * view throws a NullPointerException that names it.
     */
    public static ToolbarBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_restore_account, null, false);
        return new ToolbarBinding((ConstraintLayout) view,
                (RelativeLayout) required(view, R.id.restore_account_cancel),
                (ProgressBar) required(view, R.id.restore_account_progress),
                (RelativeLayout) required(view, R.id.restore_account_button));
    }

    private static View required(View root, int id) {
        View child = ViewBindings.findChildViewById(root, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return child;
    }
}
