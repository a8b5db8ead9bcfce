package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Views of the layouts that share this shape: a root and three children. layoutKind 1 is the
 * delete-account screen (its two buttons and progress bar), layoutKind 2 the two-line dialog (its
 * button, content text and title). The views are kept as View; users cast them to the widget the
 * layout has.
 */
public final class DeleteAccountBinding implements ViewBinding {
    public final int layoutKind;
    public final View root;
    public final View rootLayout;
    // layoutKind 1
    public final View firstButton;
    public final View secondButton;
    public final View progressBar;
    // layoutKind 2
    public final View button;
    public final View content;
    public final View title;

    public DeleteAccountBinding(View root, View first, View second, View third, int layoutKind) {
        this.layoutKind = layoutKind;
        this.root = root;
        this.rootLayout = root;
        this.firstButton = first;
        this.secondButton = second;
        this.progressBar = third;
        this.button = first;
        this.content = second;
        this.title = third;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
