package app.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Dismiss callback of a dialog that does not close itself on back: it dismisses its target
 * dialog. kind tells which dialog set it up (11: the video-options confirmation).
 */
public final class DialogHost {
    public final Object target;
    public final int kind;

    public DialogHost(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public void onDismiss() {
        ((DialogFragment) this.target).dismiss();
    }
}
