package app.ui.items;

import android.view.View;

/**
 * The views of a row with a name, a size and two icon buttons: a recorded stream in the recordings
 * list. The views are kept as View; users cast them to the widget the layout has.
 */
public final class RecordedStreamItemBinding {
    public final View root;
    public final View deleteButton;
    public final View shareButton;
    public final View sizeText;
    public final View nameText;
    /**
     * Which layout the views come from.
     */
    public final int layoutKind;

    public RecordedStreamItemBinding(View root, View deleteButton, View shareButton, View sizeText, View nameText, int layoutKind) {
        this.root = root;
        this.deleteButton = deleteButton;
        this.shareButton = shareButton;
        this.sizeText = sizeText;
        this.nameText = nameText;
        this.layoutKind = layoutKind;
    }
}
